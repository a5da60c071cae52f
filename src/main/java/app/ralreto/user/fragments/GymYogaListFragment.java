/*
 * Fetches the gym categories when the view is created and shows their subcategories in a
 * three-column grid through GymYogaAdapter. A loading dialog covers the request, and the list
 * stays hidden unless the response reports no error and carries data.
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
import app.ralreto.user.adapters.GymYogaAdapter;
import app.ralreto.user.model.GymCategoriesResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GymYogaListFragment extends Fragment {

    private RecyclerView recyclerView;
    private Activity activity;
    private LoadingDialog loadingDialog;

    private void loadYogaList() {
        loadingDialog.show();
        // Hidden first, so that it stays hidden when the request fails or returns no data.
        recyclerView.setVisibility(View.GONE);

        RalretoApplication.getApiService().getGymCategories()
                .enqueue(new Callback<GymCategoriesResponse>() {
            @Override
            public void onResponse(Call<GymCategoriesResponse> call,
                                   Response<GymCategoriesResponse> response) {
                AppUtils.log("GYMS EXERCISE", ": " + response.raw().toString());
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    GymCategoriesResponse gymCategoriesResponse = response.body();
                    // Needs the error flag to be false and data to be non-null; otherwise the
                    // dialog closes and the grid stays hidden.
                    if (!gymCategoriesResponse.getError() && gymCategoriesResponse.getData() != null) {
                        recyclerView.setVisibility(View.VISIBLE);
                        GymYogaAdapter gymYogaAdapter = new GymYogaAdapter(activity,
                                gymCategoriesResponse.getData().getSubCategory());
                        recyclerView.setAdapter(gymYogaAdapter);
                    }
                } else
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }

            @Override
            public void onFailure(Call<GymCategoriesResponse> call, Throwable t) {
                loadingDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_gym_yoga_list, container, false);
        recyclerView = parent.findViewById(R.id.gymListRecycler);
        // Three columns; activity is already set because onCreate runs before onCreateView.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // A fresh request is sent each time the view is created.
        loadYogaList();

        return parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        loadingDialog = new LoadingDialog(activity);

        // Sets the shared title and the back-arrow icon kept by Navigator.
        Navigator.getTitleView().setText(getString(R.string.gym));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
