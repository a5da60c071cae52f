/*
 * Shows the signed-in member's plan: title, price, status and start and end dates. It calls the
 * same member activity endpoint as the activity screen but binds the package fields of the reply.
 * fetchPlan hides the layout and queues the request; on a reply with data, bindPlan reveals and
 * fills it, and every other outcome leaves the layout hidden and shows a toast.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.model.ActivityResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyBoldTextView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPlanFragment extends Fragment {

    private Activity activity;
    private LoadingDialog progressDialog;
    private LinearLayout layout;
    private MyBoldTextView nameText, priceText, statusText, startDateText, endDateText;

    /**
     * Chooses content by plan status compared case-insensitively with "active"; any other value
     * fills every field with "N/A" and the status with "De-Active", and the layout is made visible
     * in both cases.
     */
    private void bindPlan(ActivityResponse.ActivityDetail activityDetail) {
        layout.setVisibility(View.VISIBLE);

        if (activityDetail.getPlanStatus().equalsIgnoreCase("active")) {
            nameText.setText(activityDetail.getPackageTitle());
            // Joins symbol and price with one space, e.g. symbol "$" and price "499" give "$ 499";
            // both are used as strings with no number formatting.
            priceText.setText(String.format("%s %s", activityDetail.getCurrencySymbol(), activityDetail.getPackagePrice()));
            statusText.setText("Active");
            // Dates from the reply pass through DateUtils.formatDate, so their display format is
            // decided there.
            startDateText.setText(DateUtils.formatDate(activityDetail.getPackageStartDate()));
            endDateText.setText(DateUtils.formatDate(activityDetail.getPackageEndDate()));
        } else {
            nameText.setText("N/A");
            priceText.setText("N/A");
            statusText.setText("De-Active");
            startDateText.setText("N/A");
            endDateText.setText("N/A");
        }
    }

    private void fetchPlan() {
        layout.setVisibility(View.GONE);
        progressDialog.show();

        Call<ActivityResponse> call = RalretoApplication.getApiService().getMemberActivityInfo(PrefsHelper.getString(activity, PrefsHelper.USER_ID));

        call.enqueue(new Callback<ActivityResponse>() {
            @Override
            public void onResponse(Call<ActivityResponse> call, Response<ActivityResponse> response) {
                String message;

                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    ActivityResponse planResponse = response.body();

                    // An error flag or null data both show the fixed "No Plan Assigned" text;
                    // unlike the activity and diet screens, the server's message is not shown.
                    if (!planResponse.getError() && planResponse.getData() != null) {
                        bindPlan(planResponse.getData());
                        return;
                    } else {
                        message = "No Plan Assigned";
                    }
                } else {
                    message = activity.getString(R.string.oops_error);
                }

                AppUtils.showToast(activity, message);
            }

            @Override
            public void onFailure(Call<ActivityResponse> call, Throwable t) {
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

        Navigator.getTitleView().setText(getString(R.string.my_plans));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_plan, container, false);

        nameText = view.findViewById(R.id.txtPlanName);
        priceText = view.findViewById(R.id.txtPlanPrice);
        statusText = view.findViewById(R.id.txtPlanStatus);
        startDateText = view.findViewById(R.id.txtStartDate);
        endDateText = view.findViewById(R.id.txtEndDate);
        layout = view.findViewById(R.id.layout);

        fetchPlan();

        return view;
    }
}
