/*
 * Fetches the fee records for the user id stored in preferences each time the view is created, and
 * shows them in a RecyclerView through FeesAdapter. When the server reports an error or returns no
 * records, its message appears as a toast instead. onCreate prepares the activity, the loading
 * dialog and the shared title before the view exists.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.adapters.FeesAdapter;
import app.ralreto.user.model.FeesResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeesPaidFragment extends Fragment {

    private Activity activity;
    private RecyclerView feesRecycler;
    private LoadingDialog progressDialog;

    public FeesPaidFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fees_paid, container, false);
        feesRecycler = view.findViewById(R.id.feesRecycler);
        // The layout manager is set right away, because the adapter only arrives later from the
        // asynchronous callback.
        feesRecycler.setLayoutManager(new LinearLayoutManager(activity));
        loadFees();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        progressDialog = new LoadingDialog(activity);
        Navigator.getTitleView().setText(getString(R.string.fees_paid));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    private void loadFees() {
        progressDialog.show();
        String userId = PrefsHelper.getString(activity, PrefsHelper.USER_ID);
        Call<FeesResponse> call = RalretoApplication.getApiService().getMemberFeesInfo(userId);
        call.enqueue(new Callback<FeesResponse>() {
            @Override
            public void onResponse(Call<FeesResponse> call, Response<FeesResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    FeesResponse feesResponse = response.body();
                    // An adapter is attached only for a non-error body with at least one record.
                    // An empty list falls through to the server's message, the same as an error.
                    if (!feesResponse.getError() && feesResponse.getData() != null && feesResponse.getData() != null && feesResponse.getData().size() > 0) {
                        FeesAdapter feesAdapter = new FeesAdapter(activity, feesResponse.getData());
                        feesRecycler.setAdapter(feesAdapter);
                    } else {
                        AppUtils.showToast(activity, feesResponse.getMessage());
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<FeesResponse> call, Throwable t) {
                // A network failure dismisses the loading dialog and shows the generic error,
                // leaving the list without an adapter.
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }
}
