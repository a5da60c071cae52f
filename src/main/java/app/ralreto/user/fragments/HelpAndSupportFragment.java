/*
 * Shows a help screen with three cards: one opens a support screen through Navigator, and the
 * other two act only when a partner ID is stored. The feedback card opens a dialog whose Submit
 * button checks the text and hands it to sendFeedback. sendFeedback posts the text with the stored
 * user and partner IDs and reports the result in a toast. onCreate must run before the view is
 * built, because it sets the activity and loading dialog that every click handler and callback
 * reads; it also sets the shared toolbar title and back icon.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyButton;
import app.ralreto.user.views.MyEditText;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpAndSupportFragment extends android.support.v4.app.Fragment {

    /**
     * Host activity captured in onCreate; used as the Context for preferences, toasts, dialogs and
     * string lookups.
     */
    private Activity activity;
    private CardView appSupportCard, firmFeedbackCard, helpMenuCard;
    /**
     * One loading overlay shared by the whole fragment; it is shown before the request and
     * dismissed in both onResponse and onFailure.
     */
    private LoadingDialog progressDialog;

    /**
     * Retrofit runs the request in the background and calls back onResponse or onFailure;
     * whichever runs dismisses the overlay first.
     */
    private void sendFeedback(final String feedback) {
        progressDialog.show();
        Call<ImageResponse> call = RalretoApplication.getApiService().sendFeedback(PrefsHelper.getString(activity, PrefsHelper.USER_ID),
                PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID), feedback);
        call.enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                progressDialog.dismiss();
                // Three outcomes: a 2xx reply with the error flag false gives a thank-you toast,
                // the error flag true shows the server's message, and a non-2xx status shows the
                // generic oops string.
                if (response.isSuccessful()) {
                    ImageResponse imageResponse = response.body();
                    if (!imageResponse.getError()) {
                        AppUtils.showToast(activity, "Thank you for sending the feedback.");
                    } else {
                        AppUtils.showToast(activity, imageResponse.getMessage());
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                progressDialog.dismiss();
                // A failure with no usable reply shows the same generic message as a non-2xx
                // status.
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }


    private void showFeedbackDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_send_feedback);
        // Back presses and outside taps do not close the dialog, so only Cancel or a valid Submit
        // dismisses it.
        dialog.setCancelable(false);

        final MyEditText editFeedback = dialog.findViewById(R.id.editFeedback);
        final MyButton btnSubmit = dialog.findViewById(R.id.btnSubmit);
        final MyButton btnCancel = dialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.hideKeyboard(activity);
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty text is rejected: a single space has length 1 and is sent as typed.
                if (editFeedback.getText().toString().length() == 0) {
                    AppUtils.showToast(activity, "Enter Feedback");
                } else {
                    AppUtils.hideKeyboard(activity);
                    // The keyboard and dialog are closed before the request starts, so the loading
                    // overlay appears on its own.
                    dialog.dismiss();
                    sendFeedback(editFeedback.getText().toString());
                }
            }
        });

        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_and_support, container, false);
        appSupportCard = view.findViewById(R.id.cardAppSupport);
        firmFeedbackCard = view.findViewById(R.id.cardFirmFeedback);
        helpMenuCard = view.findViewById(R.id.cardHelpMenu);

        appSupportCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // App support screen
                Navigator.showScreen(34);
            }
        });

        firmFeedbackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases mean no partner: a missing value, the literal text "null" in any
                // case (for example "NULL"), or an empty string; the null test comes first so the
                // equalsIgnoreCase calls are never made on null.
                if (PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID)==null || PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID).equalsIgnoreCase("null") || 
                        PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID).equalsIgnoreCase("")) {
                    AppUtils.showToast(activity, "No Gym has been assigned to you. Please join a gym to send feedback.");
                } else
                    showFeedbackDialog();
            }
        });

        helpMenuCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same partner test as the feedback card, with a different toast; only a stored
                // partner ID opens the help screen.
                if (PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID)==null || PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID).equalsIgnoreCase("null") || 
                        PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID).equalsIgnoreCase("")) {
                    AppUtils.showToast(activity, "No Gym has been assigned to you. Please join a gym and get support.");
                } else
                    // Help menu screen
                    Navigator.showScreen(35);
            }
        });
        return view;
    }

    // Sets up the host activity, the loading dialog and the toolbar.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        progressDialog = new LoadingDialog(activity);
        // The title and icon are set on views that Navigator exposes, so they change when the
        // fragment is created, before its own view exists.
        Navigator.getTitleView().setText(getString(R.string.support_and_feedback));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }
}
