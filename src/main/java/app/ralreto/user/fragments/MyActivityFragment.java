/*
 * Fetches the signed-in member's current activity and shows its name, description and image.
 * onCreate relabels the shared toolbar, then onCreateView finds the views and calls fetchActivity,
 * whose callback hands the data to bindActivity. The content layout stays hidden until a reply
 * with data arrives, so on any error only a toast is visible.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.ZoomImageActivity;
import app.ralreto.user.model.ActivityResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;
import com.bumptech.glide.Glide;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyActivityFragment extends Fragment {

    private Activity activity;
    private LoadingDialog progressDialog;
    private LinearLayout layout;
    private ImageView imageView;
    private MyBoldTextView nameText;
    private MyTextView descText;

    /**
     * Reveals the layout first, then fills it. Only a plan status equal to "active" in any letter
     * case, e.g. "Active", shows real content; any other status shows "N/A" in both texts and
     * leaves the image without a click handler.
     */
    private void bindActivity(final ActivityResponse.ActivityDetail activityDetail) {
        layout.setVisibility(View.VISIBLE);

        if (activityDetail.getPlanStatus().equalsIgnoreCase("active")) {
            nameText.setText(activityDetail.getActivityName());
            descText.setText(activityDetail.getActivityDescription());

            // Glide uses the same placeholder_image while loading and when the load fails.
            Glide.with(activity).load(activityDetail.getActivityImage())
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image)
                    .into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the image URL under the "image" extra key; ZoomImageActivity must
                    // read that same key.
                    Intent intent = new Intent(activity, ZoomImageActivity.class);
                    intent.putExtra("image", activityDetail.getActivityImage());
                    startActivity(intent);
                }
            });
        } else {
            nameText.setText("N/A");
            descText.setText("N/A");
        }
    }

    private void fetchActivity() {
        // Hides the layout before the request so nothing shows while loading; the user id is the
        // USER_ID value that saveUserSession writes at sign-in.
        layout.setVisibility(View.GONE);
        progressDialog.show();

        Call<ActivityResponse> call = RalretoApplication.getApiService().getMemberActivityInfo(PrefsHelper.getString(activity, PrefsHelper.USER_ID));

        call.enqueue(new Callback<ActivityResponse>() {
            @Override
            public void onResponse(Call<ActivityResponse> call, Response<ActivityResponse> response) {
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    ActivityResponse activityResponse = response.body();

                    // An error flag and a missing data object both count as failure and show the
                    // server message, leaving the layout hidden.
                    if (!activityResponse.getError() && activityResponse.getData() != null) {
                        bindActivity(activityResponse.getData());
                        return;
                    } else {
                        AppUtils.showToast(activity, activityResponse.getMessage());
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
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

        // Navigator exposes the host's title and icon views statically, so setting them here
        // relabels the toolbar as soon as the fragment is created.
        Navigator.getTitleView().setText(getString(R.string.my_activity));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_activity, container, false);

        nameText = view.findViewById(R.id.txtActivityName);
        imageView = view.findViewById(R.id.imgActivity);
        descText = view.findViewById(R.id.txtActivityDesc);
        layout = view.findViewById(R.id.layout);

        fetchActivity();

        return view;
    }
}
