/*
 * Fetches the yoga categories and shows their sub-categories in a three-column grid through
 * GymExerciseAdapter. onCreate sets the activity, loading dialog and toolbar title before
 * onCreateView starts the request. The grid is hidden when loading begins and is made visible only
 * when the reply succeeds, has no error flag and carries data. A reply with only an error flag
 * shows no toast and leaves the grid hidden, while an HTTP or network failure toasts a generic
 * error.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.adapters.GymExerciseAdapter;
import app.ralreto.user.model.GymCategoriesResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Displays Yoga list of exercises
 */
public class YogaExerciseFragment extends Fragment {

    private Activity activity;
    private LoadingDialog progressDialog;

    private RecyclerView recyclerView;

    public YogaExerciseFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_yoga_exercise_list, container, false);

        recyclerView = view.findViewById(R.id.gymListRecycler);
        // Lays the grid out three items per row, so six sub-categories fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        loadYogaExercises();

        return view;
    }

    // Load Yoga exercises from server
    private void loadYogaExercises() {
        // The grid is hidden before the request, so nothing shows behind the loading dialog. It
        // becomes visible again only when the reply can be used.
        progressDialog.show();

        // Hide Recycler
        recyclerView.setVisibility(View.GONE);

        RalretoApplication.getApiService().getYogaCategories().enqueue(new Callback<GymCategoriesResponse>() {
            @Override
            public void onResponse(Call<GymCategoriesResponse> call, Response<GymCategoriesResponse> response) {
                // The raw HTTP response line is logged for every reply, including failed ones,
                // before any other handling.
                AppUtils.log("YOGA EXERCISE", ": " + response.raw().toString());

                // Hide Loading
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    GymCategoriesResponse body = response.body();
                    // If the error flag is set or the data is null, nothing happens here, so the
                    // grid stays hidden and no message appears.
                    if (!body.getError() && body.getData() != null) {

                        // Show Recycler
                        recyclerView.setVisibility(View.VISIBLE);

                        // The adapter receives the sub-category list held inside the data object,
                        // not the data object itself.
                        GymExerciseAdapter adapter = new GymExerciseAdapter(activity, body.getData().getSubCategory());
                        recyclerView.setAdapter(adapter);
                    }
                } else
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }

            @Override
            public void onFailure(Call<GymCategoriesResponse> call, Throwable t) {
                // Hide Loading
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        progressDialog = new LoadingDialog(activity);

        Navigator.getTitleView().setText(getString(R.string.yoga));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

}
