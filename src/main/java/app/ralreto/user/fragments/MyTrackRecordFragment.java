/*
 * Builds a menu screen of five cards and turns each tap into a Navigator.showScreen call with a
 * fixed screen id, so this fragment holds no data of its own. The shared title view and back-arrow
 * icon that Navigator exposes are set once in onCreate, and the cards are wired in onCreateView
 * each time the view is inflated.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.util.Navigator;

public class MyTrackRecordFragment extends Fragment {

    private Activity activity;

    private CardView cardAttendance, cardTarget, cardFeesPaid, cardMyPlans, cardMyActivity;

    public MyTrackRecordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // framework.
        View rootView = inflater.inflate(
                R.layout.fragment_my_track_record, container, false);

        // The card fields are reassigned on every inflation, so listeners always attach to the
        // current view; each id must exist in the layout or setOnClickListener below throws a
        // NullPointerException.
        cardAttendance = rootView.findViewById(R.id.cardAttendance);
        cardTarget = rootView.findViewById(R.id.cardTarget);
        cardFeesPaid = rootView.findViewById(R.id.cardFeesPaid);
        cardMyPlans = rootView.findViewById(R.id.cardMyPlans);
        cardMyActivity = rootView.findViewById(R.id.cardMyActivity);

        cardAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(20);
            }
        });

        cardTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(21);
            }
        });
        cardFeesPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(22);
            }
        });
        cardMyPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(37);
            }
        });
        cardMyActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(36);
            }
        });

        return rootView;
    }

    /*
     * Here we declare a title text and drawer resources
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        // Because onCreate runs once per fragment instance, the title and icon are not set again
        // when only the view is recreated, for example on return from the back stack.
        Navigator.getTitleView().setText(getString(R.string.my_track_record));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
