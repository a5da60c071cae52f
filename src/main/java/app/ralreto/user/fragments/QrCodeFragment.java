/*
 * Shows the member's stored QR code image centred on the screen. The view tree is built in code
 * rather than inflated: a full-size RelativeLayout holds a fixed 500 by 500 pixel image view. The
 * image source is the QR_CODE preference, which RegisterFragment.saveUser writes from the sign-up
 * response.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ralreto.user.R;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

public class QrCodeFragment extends Fragment {
    private Activity activity;
    private int selectedIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is set in onCreate, which runs before onCreateView, so it is available here.
        RelativeLayout layout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        ImageView imageView = new ImageView(activity);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(500, 500);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Null and empty values both count as missing. In that case a toast appears and the image
        // view is still added, left blank.
        if (PrefsHelper.getString(activity, PrefsHelper.QR_CODE) != null && !PrefsHelper.getString(activity, PrefsHelper.QR_CODE).equals("")) {
            AppUtils.log("QR-CODE", "::  " + PrefsHelper.getString(activity, PrefsHelper.QR_CODE));
            // Glide shows the placeholder while the image loads and keeps it if the load fails.
            com.bumptech.glide.Glide.with(activity)
                    .load(PrefsHelper.getString(activity, PrefsHelper.QR_CODE))
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image)
                    .into(imageView);
        } else {
            AppUtils.showToast(activity, "No QR Code Found");
        }
        layout.addView(imageView);
        return layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this.getActivity();
        Navigator.getTitleView().setText(getString(R.string.qr_code));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
