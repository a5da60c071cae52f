/*
 * Shows the records from Navigator.getRecordList() as a vertical list through
 * SubGymYogaItemAdapter, and sets Navigator's title to the yoga string with a back-arrow icon.
 * onCreate stores the activity before onCreateView uses it for the layout manager and the adapter.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.adapters.SubGymYogaItemAdapter;
import app.ralreto.user.util.Navigator;

public class YogaListFragment extends android.support.v4.app.Fragment {

    private Activity activity;

    public YogaListFragment() {
        // Required empty public constructor
    }

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gym_yoga_list, container, false);

        recyclerView = view.findViewById(R.id.gymListRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Same layout and list source as GymListFragment, with a different adapter. The list is
        // read again each time the view is created.
        SubGymYogaItemAdapter subGymYogaItemAdapter = new SubGymYogaItemAdapter(activity, Navigator.getRecordList());
        recyclerView.setAdapter(subGymYogaItemAdapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize activity
        activity = getActivity();

        // Update screen title and logo
        Navigator.getTitleView().setText(getString(R.string.yoga));
        // Title and icon are set in onCreate, so they change when the fragment is created, not
        // each time its view is rebuilt.
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);

    }
}
