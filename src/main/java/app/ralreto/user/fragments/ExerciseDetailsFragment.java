/*
 * Shows the name, HTML description and image of one category item that Navigator holds as shared
 * state, chosen before this screen opens. onCreate captures the activity, which Glide needs in
 * onCreateView, and sets the toolbar title and back icon. onCreateView binds the three views and
 * fills them from that item.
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
import app.ralreto.user.model.CategoryNode;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

/**
 * Displays Exercise details
 */
public class ExerciseDetailsFragment extends Fragment {

    private Activity activity;

    private ImageView image;
    private MyBoldTextView title;
    private MyTextView description;

    public ExerciseDetailsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_exercise_details, container, false);

        // The views must be bound before the item's fields are written into them just below.
        bindViews(view);

        // Get Category
        CategoryNode category = Navigator.getItemModel();

        /* Populate Views with Data */
        title.setText(category.getName());
        // Html.fromHtml turns the description's markup into styled text, so tags are rendered
        // instead of shown literally.
        description.setText(Html.fromHtml(category.getDescription()));
        // The same placeholder drawable is shown while the image loads and again if loading fails,
        // so the image view is never left blank.
        com.bumptech.glide.Glide.with(activity).load(category.getImage())
                .placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image).into(image);

        return view;
    }

    private void bindViews(View view) {
        image = view.findViewById(R.id.imgGymExercise);
        title = view.findViewById(R.id.txtTitle);
        description = view.findViewById(R.id.txtDesc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();

        Navigator.getTitleView().setText(getString(R.string.exercise_detail));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
