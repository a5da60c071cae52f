/*
 * Fetches the weight-gain categories and shows their items in a three-column grid through
 * GymAdapter2. onCreate sets the activity, loading dialog and toolbar title before onCreateView
 * starts the request. The grid is hidden when loading begins and is made visible only when the
 * reply succeeds, has no error flag and carries data. A reply with only an error flag shows no
 * toast and leaves the grid hidden, while an HTTP or network failure toasts a generic error.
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
import app.ralreto.user.adapters.GymAdapter2;
import app.ralreto.user.model.CategoryResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Displays Weight Gain list of categories
 */
public class WeightGainFragment2 extends Fragment {

    private Activity activity;
    private LoadingDialog progressDialog;

    private RecyclerView recyclerView;

    public WeightGainFragment2() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_weight_gain_loss, container, false);

        recyclerView = view.findViewById(R.id.weightGainLossRecycler);
        // Lays the grid out three items per row, so nine items fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        loadWeightGain();

        return view;
    }

    // Load Weight Gain list
    private void loadWeightGain() {
        // The grid is hidden before the request, so nothing shows behind the loading dialog. It
        // becomes visible again only when the reply can be used.
        progressDialog.show();

        // Hide Recycler
        recyclerView.setVisibility(View.GONE);

        RalretoApplication.getApiService().getWeightGainCategories().enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                // The raw HTTP response line is logged for every reply, including failed ones,
                // before any other handling.
                AppUtils.log("Weight Gain", ": " + response.raw().toString());

                // Hide Loading
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    CategoryResponse body = response.body();
                    // If the error flag is set or the data is null, neither branch acts, so the
                    // grid stays hidden and no message appears.
                    if (!body.getError() && body.getData() != null) {
                        // Show Recycler
                        recyclerView.setVisibility(View.VISIBLE);

                        // Passes the items list nested inside the data object to the adapter.
                        GymAdapter2 adapter = new GymAdapter2(activity, body.getData().getItems());
                        recyclerView.setAdapter(adapter);
                    }
                } else
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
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

        Navigator.getTitleView().setText(getString(R.string.weight_gain));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

}
