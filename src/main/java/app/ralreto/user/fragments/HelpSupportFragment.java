/*
 * Offers two contact actions: the phone icon opens the dialer with a number, and the mail icon
 * opens an email composer addressed to one recipient with the app name in the subject. The number
 * and address come from getPhone and getEmail, which are protected so a subclass can swap in other
 * contacts. The click handlers call them at click time, so the values are read from prefs when
 * tapped.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.ralreto.user.R;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

public class HelpSupportFragment extends Fragment {

    private ImageView phoneIcon, mailIcon;
    private Activity activity;

    private void bindViews(View parent) {
        phoneIcon = parent.findViewById(R.id.img_phone);
        mailIcon = parent.findViewById(R.id.img_mail);
    }

    // The gym partner's contact; AppSupportFragment gives the app's own.
    protected String getPhone() {
        return PrefsHelper.getString(activity, PrefsHelper.PARTNERS_PHONE);
    }

    protected String getEmail() {
        // Read from prefs on each call.
        return PrefsHelper.getString(activity, PrefsHelper.PARTNER_EMAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_help_support, container, false);

        bindViews(parent);

        phoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in, for example "tel:"
                // followed by the stored phone, without placing the call.
                Intent in = new Intent(Intent.ACTION_DIAL);
                in.setData(Uri.parse("tel:" + getPhone()));
                startActivity(in);
            }
        });

        mailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Intent.ACTION_SEND);
                in.setType("text/html");
                // EXTRA_EMAIL takes an array of addresses, here holding one.
                in.putExtra(Intent.EXTRA_EMAIL, new String[]{getEmail()});

                in.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " - Help Support");
                in.putExtra(Intent.EXTRA_TEXT, "");

                // Prefer the Gmail app when it is installed
                List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(in, 0);
                // A handler matches when its package ends in ".gm" or its activity name contains
                // "gmail" in any case; the loop keeps the last match it finds.
                ResolveInfo bestMatchInfo = null;
                for (ResolveInfo resolveInfo : resInfos) {
                    if (resolveInfo.activityInfo.packageName.endsWith(".gm") || resolveInfo
                            .activityInfo.name.toLowerCase().contains("gmail")) {
                        bestMatchInfo = resolveInfo;
                    }
                }
                // With no match, the intent stays implicit and the system picks the handler.
                if (bestMatchInfo != null) {
                    in.setClassName(bestMatchInfo.activityInfo.packageName, bestMatchInfo
                            .activityInfo.name);
                }
                startActivity(in);
            }
        });

        return parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so that the click handler can query the package manager.
        activity = getActivity();

        Navigator.getTitleView().setText(getString(R.string.help_support));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
