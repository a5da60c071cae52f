/*
 * Menu screen whose three cards each open another screen through Navigator.showScreen; it makes no
 * network calls and holds no data. onCreate relabels the shared toolbar with the class title and a
 * back icon, and onCreateView wires the cards.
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

public class MyClassFragment extends Fragment {

    private Activity activity;
    private CardView exerciseCard, gymCard, yogaCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        Navigator.getTitleView().setText(getString(R.string.my_class));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_class, container, false);

        exerciseCard = view.findViewById(R.id.cardExercise);
        gymCard = view.findViewById(R.id.cardGym);
        yogaCard = view.findViewById(R.id.cardYoga);

        // Each card passes a fixed screen index to Navigator: 23 for the exercise card, 38 for gym
        // and 39 for yoga; changing an index changes which screen opens.
        exerciseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(23);
            }
        });

        gymCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(38);
            }
        });

        yogaCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.showScreen(39);
            }
        });

        return view;
    }
}
