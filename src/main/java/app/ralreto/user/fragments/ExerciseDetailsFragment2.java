/*
 * Shows the details of one category item taken from Navigator. The item's name goes in the title,
 * its description is rendered from HTML, and its image is loaded with Glide. The same placeholder
 * image is used while loading and if loading fails. onCreate points the shared toolbar at this
 * screen, and onCreateView binds the views and fills them.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ralreto.user.R;
import app.ralreto.user.model.CategoryItem;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

/**
 * Shows the item held by Navigator.getCategoryItem(), which must be set before this screen opens.
 */
public class ExerciseDetailsFragment2 extends Fragment {

    private MyBoldTextView titleText;
    private MyTextView descriptionText;
    private ImageView exerciseImage;
    private Activity activity;


    private void bindViews(View rootView) {
        exerciseImage = rootView.findViewById(R.id.imgGymExercise);
        titleText = rootView.findViewById(R.id.txtTitle);
        descriptionText = rootView.findViewById(R.id.txtDesc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exercise_details, container, false);
        bindViews(rootView);
        // Reads the item when the view is built, so recreating the view shows whatever Navigator
        // holds at that moment.
        CategoryItem categoryItem = Navigator.getCategoryItem();
        titleText.setText(categoryItem.getName());
        // Html.fromHtml turns markup in the description into styled text instead of showing the
        // raw tags.
        descriptionText.setText(Html.fromHtml(categoryItem.getDescription()));
        com.bumptech.glide.Glide.with(activity).
                load(categoryItem.getImage()).
                placeholder(R.drawable.placeholder_image).
                error(R.drawable.placeholder_image).
                into(exerciseImage);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored here for Glide in onCreateView. The toolbar lines depend on the views the
        // dashboard registered with Navigator.
        activity = getActivity();
        Navigator.getTitleView().setText(getString(R.string.exercise_detail));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
