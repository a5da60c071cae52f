/*
 * Shows the items from Navigator.getItemList() as a vertical list through SubGymYogaPlanAdapter,
 * and sets Navigator's title to the weight-gain string with a back-arrow icon. onCreate stores the
 * activity before onCreateView uses it for the layout manager and the adapter.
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
import app.ralreto.user.adapters.SubGymYogaPlanAdapter;
import app.ralreto.user.util.Navigator;

public class WeightGainFragment extends android.support.v4.app.Fragment {

    private Activity activity;

    private RecyclerView recyclerView;

    public WeightGainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weight_gain_loss, container, false);

        recyclerView = view.findViewById(R.id.weightGainLossRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The list is read from Navigator when the view is created and read again each time the
        // view is rebuilt. WeightLoseFragment uses the same list and layout with a different
        // adapter.
        SubGymYogaPlanAdapter subGymYogaPlanAdapter = new SubGymYogaPlanAdapter(activity, Navigator.getItemList());
        recyclerView.setAdapter(subGymYogaPlanAdapter);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize activity
        activity = getActivity();

        // Update screen title and logo
        Navigator.getTitleView().setText(getString(R.string.weight_gain));
        // Title and icon are set in onCreate, so they change when the fragment is created, not
        // each time its view is rebuilt.
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);

    }
}
