/*
 * Signs a member in with email and password and offers a password-reset dialog, both backed by
 * asynchronous API calls. onCreate caches the host activity and one LoadingDialog that every later
 * click handler and callback reuses, and onCreateView wires the buttons. A successful sign-in
 * hands the reply to saveUserSession, which copies the profile into PrefsHelper and only then
 * decides, from the stored status, whether to mark the user logged in and move on. The
 * forgot-password path runs from the dialog through an email check to requestPasswordReset, which
 * reports the outcome as a toast.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.model.AppVersionResponse;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyButton;
import app.ralreto.user.views.MyEditText;
import com.google.gson.Gson;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginFragment extends Fragment {

    private Activity activity;
    private MyBoldTextView registerButton, forgotPassButton;
    private MyEditText emailField, passwordField;
    private MyButton loginButton;
    private LoadingDialog progressDialog;

    /**
     * Copies each profile field of response.getData() into preferences under its PrefsHelper key,
     * so later screens read the member from preferences instead of from the reply. The password is
     * read from passwordField when the reply arrives, not when the button was clicked, so the
     * field must still hold the text that was sent.
     */
    private void saveUserSession(AppVersionResponse response) {
        Gson gson = new Gson();

        PrefsHelper.putString(activity, PrefsHelper.USER_ID, response.getData().getUserId());
        PrefsHelper.putString(activity, PrefsHelper.OWNER_NAME, response.getData().getOwnerName());
        PrefsHelper.putString(activity, PrefsHelper.EMAIL, response.getData().getEmail());
        PrefsHelper.putString(activity, PrefsHelper.PHONE, response.getData().getPhone());
        PrefsHelper.putString(activity, PrefsHelper.SEC_PHONE, response.getData().getSecPhone());
        PrefsHelper.putString(activity, PrefsHelper.IMAGE, response.getData().getImage());
        PrefsHelper.putString(activity, PrefsHelper.GENDER, response.getData().getGender());
        PrefsHelper.putString(activity, PrefsHelper.WEIGHT, response.getData().getWeight());
        PrefsHelper.putString(activity, PrefsHelper.DOB, response.getData().getDob());
        PrefsHelper.putString(activity, PrefsHelper.QR_CODE, response.getData().getQrCode());
        PrefsHelper.putString(activity, PrefsHelper.ADDRESS, response.getData().getAddress());
        PrefsHelper.putString(activity, PrefsHelper.ADDRESS2, response.getData().getAddress2());
        PrefsHelper.putString(activity, PrefsHelper.CITY, response.getData().getCity());
        PrefsHelper.putString(activity, PrefsHelper.STATE, response.getData().getState());
        PrefsHelper.putString(activity, PrefsHelper.COUNTRY, response.getData().getCountry());
        PrefsHelper.putString(activity, PrefsHelper.PINCODE, response.getData().getPincode());
        PrefsHelper.putString(activity, PrefsHelper.APPROVED, response.getData().getApproved());
        PrefsHelper.putString(activity, PrefsHelper.DELETED, response.getData().getDeleted());
        PrefsHelper.putString(activity, PrefsHelper.STATUS, response.getData().getStatus());
        PrefsHelper.putString(activity, PrefsHelper.PURCHASE_PACKAGE_STATUS, response.getData().getPurchasePackageStatus());
        // Stores what AppUtils.hashPassword returns for the typed text, not the field value
        // itself; DEVICE_TYPE is fixed to the same literal sent with the sign-in request.
        PrefsHelper.putString(activity, PrefsHelper.PASSWORD, AppUtils.hashPassword(passwordField.getText().toString()));
        PrefsHelper.putString(activity, PrefsHelper.DEVICE_TYPE, "android");
        // Preferences hold strings here, so the banner list is stored as one JSON string that a
        // reader must parse back with Gson into the same type; gym photos below are stored the
        // same way.
        PrefsHelper.putString(activity, PrefsHelper.PROMOTIONAL_BANNER, gson.toJson(response.getData().getPromotionalBanner()));

        // Partner keys are written only when partnerId is non-null and non-empty; for a member
        // without a partner none of them are written, so earlier values under those keys are left
        // unchanged.
        if (response.getData().getPartnerId() != null && !response.getData().getPartnerId().equalsIgnoreCase("")) {
            PrefsHelper.putString(activity, PrefsHelper.PARTNER_ID, response.getData().getPartnerId());
            PrefsHelper.putString(activity, PrefsHelper.PARTNER_NAME, response.getData().getPartnerName());
            PrefsHelper.putString(activity, PrefsHelper.PARTNER_FIRM_NAME, response.getData().getPartnerFirmName());
            PrefsHelper.putString(activity, PrefsHelper.PARTNER_EMAIL, response.getData().getPartnerEmail());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_PHONE, response.getData().getPartnersPhone());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_IMAGE, response.getData().getPartnersImage());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_ADDRESS, response.getData().getPartnersAddress());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_ADDRESS2, response.getData().getPartnersAddress2());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_CITY, response.getData().getPartnersCity());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_STATE_ID, response.getData().getPartnersStateId());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_STATE, response.getData().getPartnersState());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_COUNTRY_ID, response.getData().getPartnersCountryId());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_COUNTRY, response.getData().getPartnersCountry());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_ZIP, response.getData().getPartnersZip());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_LATITUDE, response.getData().getPartnersLatitude());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_LONGITUDE, response.getData().getPartnersLongitude());
            PrefsHelper.putString(activity, PrefsHelper.GYM_PHOTOS, gson.toJson(response.getData().getGymPhotos()));
        }

        // Reads STATUS back from preferences rather than from the reply, so this check depends on
        // the STATUS write above having happened first. Only "1" logs the user in; any other
        // value, e.g. "0", keeps the stored profile but shows a toast and does not navigate.
        if (PrefsHelper.getString(activity, PrefsHelper.STATUS).equalsIgnoreCase("1")) {
            PrefsHelper.setLoggedIn(activity);
            // The logged-in flag is set before Navigator is asked for fragment index 12.
            Navigator.showFragment(12);
        } else {
            AppUtils.showToast(activity, "You have been de-active");
        }
    }

    /**
     * Posts the email to the forgot-password endpoint and reports the result as a toast. The
     * shared progressDialog is shown here and dismissed as the first step of both callbacks, so it
     * closes on every outcome.
     */
    private void requestPasswordReset(String email) {
        progressDialog.show();

        Call<ImageResponse> call = RalretoApplication.getApiService().forgotPassword(email);

        call.enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                String message;
                progressDialog.dismiss();

                if (response.isSuccessful()) {
                    ImageResponse imageResponse = response.body();

                    // A 2xx reply can still carry an error flag; then the server's own message is
                    // shown and the return skips the generic toast below, so only one toast
                    // appears.
                    if (imageResponse.getError()) {
                        AppUtils.showToast(activity, imageResponse.getMessage());
                        return;
                    } else {
                        message = "An email has been sent to your email.";
                    }
                } else {
                    // Any non-2xx status, e.g. 404 or 500, gets the generic oops string rather
                    // than a server message.
                    message = activity.getString(R.string.oops_error);
                }

                AppUtils.showToast(activity, message);
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                progressDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    /**
     * Builds a title-less dialog from dialog_forgot_pass. It is not cancelable, so back press or
     * touching outside does nothing; it closes only through Cancel or a submit that passes
     * validation.
     */
    private void showForgotPasswordDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_forgot_pass);
        dialog.setCancelable(false);

        final MyEditText editEmail = dialog.findViewById(R.id.editEmail);
        MyButton submitButton = dialog.findViewById(R.id.btnSubmit);
        MyButton cancelButton = dialog.findViewById(R.id.btnCancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;

                if (editEmail.getText().toString().length() == 0) {
                    message = "Enter Email Id";
                } else if (!Patterns.EMAIL_ADDRESS.matcher(editEmail.getText().toString()).matches()) {
                    message = "Enter Valid Email Id";
                } else {
                    dialog.dismiss();

                    requestPasswordReset(editEmail.getText().toString());
                    return;
                }

                AppUtils.showToast(activity, message);
            }
        });

        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        progressDialog = new LoadingDialog(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_screen, container, false);

        emailField = view.findViewById(R.id.editEmail);
        passwordField = view.findViewById(R.id.editPassword);
        loginButton = view.findViewById(R.id.btnLogin);
        registerButton = view.findViewById(R.id.btnRegister);
        forgotPassButton = view.findViewById(R.id.btnForgotPass);

        // Checks fields in a fixed order: empty email, malformed email, then password length. Only
        // a password of six or more characters sends the request; anything shorter shows "Enter
        // Password", e.g. "abc12" (five characters) is rejected without a network call.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailField.getText().toString();
                String password = passwordField.getText().toString();
                String message;

                if (email.length() == 0) {
                    message = "Enter Email";

                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    message = "Enter Valid Email";
                } else if (password.length() >= 6) {
                    AppUtils.hideKeyboard(activity);
                    progressDialog.show();

                    // Sends the typed password as entered, together with the device id and device
                    // token read from preferences and the literal "android".
                    Call<AppVersionResponse> call =
                            RalretoApplication.getApiService().userSignIn(
                                    email, password, PrefsHelper.getString(activity, PrefsHelper.DEVICE_ID),
                                    "android", PrefsHelper.getString(activity, PrefsHelper.DEVICE_TOKEN)
                            );

                    call.enqueue(new Callback<AppVersionResponse>() {
                        @Override
                        public void onResponse(Call<AppVersionResponse> call, Response<AppVersionResponse> response) {
                            progressDialog.dismiss();

                            if (response.isSuccessful()) {
                                AppVersionResponse loginResponse = response.body();

                                // A 2xx body with its error flag set shows the server message;
                                // only a body without it reaches saveUserSession, which does the
                                // storing and navigation.
                                if (!loginResponse.getError()) {
                                    saveUserSession(loginResponse);
                                } else {
                                    AppUtils.showToast(activity, loginResponse.getMessage());
                                }
                            } else {
                                // For non-2xx replies response.message() is the HTTP reason
                                // phrase, e.g. "Not Found" for 404.
                                AppUtils.showToast(activity, response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<AppVersionResponse> call, Throwable t) {
                            progressDialog.dismiss();
                            // Network or parsing failures show two toasts: the generic oops text,
                            // then the Throwable's message after a ": " prefix.
                            Toast.makeText(activity, activity.getString(R.string.oops_error), Toast.LENGTH_LONG).show();
                            AppUtils.showToast(activity, ":  " + t.getMessage());
                        }
                    });
                    // Skips the validation toast at the end; the outcome is reported later by the
                    // callback.
                    return;
                } else {
                    message = "Enter Password";
                }

                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fragment at Navigator index 10 without reading or checking any field.
                Navigator.showFragment(10);
            }
        });

        forgotPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showForgotPasswordDialog();
            }
        });

        return view;
    }
}
