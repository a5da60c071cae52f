/*
 * Shows a list fetched from the server for the user's assigned partner in a RecyclerView. onCreate
 * stores the host activity and a loading dialog, and onCreateView inflates the layout and calls
 * fetchNotifications when a partner id is saved in PrefsHelper. The Retrofit callback then builds
 * a MarketingAdapter from the response or shows a toast. The list is requested again each time the
 * view is inflated.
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
import app.ralreto.user.adapters.MarketingAdapter;
import app.ralreto.user.model.ArticleListResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment {

    private Activity activity;

    private RecyclerView recyclerView;

    private LoadingDialog progressDialog;

    public NotificationsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_product, container, false);

        recyclerView = rootView.findViewById(R.id.notificationRecycler);
        // activity must already be set here, which holds because the framework calls onCreate
        // before onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // equals("") needs getString to return a non-null value for a missing key. An empty id is
        // treated as no partner assigned.
        if (!PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID).equals("")) {
            fetchNotifications();
        } else {
            AppUtils.showToast(activity, "No Partner Assigned");
        }
        return rootView;
    }

    /*
     * Here we declare a title text and drawer resources
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        progressDialog = new LoadingDialog(activity);

        Navigator.getTitleView().setText(getString(R.string.product));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    /**
     * Sends the partner id read from PrefsHelper to getMarketingNotification and handles the reply
     * asynchronously; the loading dialog shown here is dismissed first in both callbacks, so it
     * never stays up after a reply or a failure.
     */
    private void fetchNotifications() {
        progressDialog.show();
        RalretoApplication.getApiService().getMarketingNotification(
                PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID)).enqueue(
                new Callback<ArticleListResponse>() {
                    @Override
                    public void onResponse(Call<ArticleListResponse> call, Response<ArticleListResponse> response) {
                        progressDialog.dismiss();
                        // There are three outcomes: a 2xx reply with error false and non-null data
                        // fills the list; a 2xx reply with error true or null data shows the
                        // not-found toast; any other status, such as 500, shows the generic error
                        // toast, as a network failure in onFailure does.
                        if (response.isSuccessful()) {
                            ArticleListResponse articleResponse = response.body();
                            if (!articleResponse.getError() && articleResponse.getData() != null) {

                                MarketingAdapter adapter = new MarketingAdapter(activity, articleResponse.getData());
                                // A new adapter replaces any earlier one, so the list shows only
                                // the latest reply.
                                recyclerView.setAdapter(adapter);

                            } else {
                                AppUtils.showToast(activity, "No Notifications Found");
                            }
                        } else {
                            AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<ArticleListResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                    }
                });
    }
}
