/*
 * Shows four health cards, each of which opens another screen by passing a fixed number to
 * Navigator.showScreen, and sets the shared title and back arrow on creation.
 */
package app.ralreto.user.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.util.Navigator;

public class HealthMonitorFragment extends Fragment {

    private CardView sleepCard, weightCard, bloodPressureCard, proteinCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_health_monitor, container, false);
        sleepCard = parent.findViewById(R.id.cardSleep);
        weightCard = parent.findViewById(R.id.cardWeight);
        bloodPressureCard = parent.findViewById(R.id.cardBloodPressure);
        proteinCard = parent.findViewById(R.id.cardProtein);

        // Screen numbers per card: sleep 24, weight 26, blood pressure 28, protein 29.
        sleepCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(24);
            }
        });

        weightCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showScreen(26);
            }
        });
        bloodPressureCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showScreen(28);
            }
        });
        proteinCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showScreen(29);
            }
        });

        return parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the shared title and the back-arrow icon kept by Navigator.
        Navigator.getTitleView().setText(getString(R.string.health_monitor));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
