/*
 * Sign-up screen that collects name, email, phone, gender and password and validates them when
 * register is tapped. It then calls the sign-up API with the device id and token held in
 * preferences. On a successful reply, saveUser copies the returned profile into preferences. It
 * then either marks the session logged in and moves on, or reports the account as inactive. The
 * back arrow and the login link open the same fragment. onCreate must run before onCreateView,
 * because the spinner adapter and the loading dialog depend on the activity captured there.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.TermsConditions;
import app.ralreto.user.model.CustomerResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyButton;
import app.ralreto.user.views.MyEditText;
import app.ralreto.user.views.MyTextView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragment extends Fragment {
    private Activity activity;
    private MyEditText ownerName;
    private MyEditText email;
    private MyEditText phone;
    private MyEditText password;
    private MyBoldTextView loginLink;
    private MyTextView termsLink;
    private MyButton registerButton;
    private CheckBox termsCheckBox;
    private Spinner genderSpinner;
    /**
     * Index 0 is a placeholder that validation rejects; the selected index picks the gender text
     * sent to the server.
     */
    private String[] genderOptions = {"Select Gender", "Male", "Female", "Other"};
    private LoadingDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_register_screen, container, false);
        ownerName = rootView.findViewById(R.id.editOwnerName);
        email = rootView.findViewById(R.id.editEmail);
        phone = rootView.findViewById(R.id.editPhone);
        password = rootView.findViewById(R.id.editPassword);
        loginLink = rootView.findViewById(R.id.btnLogin);
        registerButton = rootView.findViewById(R.id.btnRegister);
        termsLink = rootView.findViewById(R.id.txtTermsCond);
        termsCheckBox = rootView.findViewById(R.id.checkTandC);
        genderSpinner = rootView.findViewById(R.id.spinGender);
        // Uses the li_gender row layout. The selection listener below casts the shown row to
        // MyTextView, so that layout's root must be a MyTextView or the cast throws.
        genderSpinner.setAdapter(new ArrayAdapter(activity, R.layout.li_gender, genderOptions));

        loginLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showFragment(9);
            }
        });

        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, TermsConditions.class));
            }
        });

        rootView.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.showFragment(9);
            }
        });

        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // On each selection, the spinner's first child, the row view showing the chosen item,
            // has its padding cleared.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((MyTextView) parent.getChildAt(0)).setPadding(0, 0, 0, 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ownerName.getText().toString();
                String mail = email.getText().toString();
                String mobile = phone.getText().toString();
                // Read before validation runs. Position 0 yields "Select Gender", which never
                // reaches the server because the gender check below stops it.
                String gender = genderOptions[genderSpinner.getSelectedItemPosition()];
                String pwd = password.getText().toString();
                String message = "";
                // Checks run in order, and the first failure sets the message. The phone must be
                // exactly 10 characters, so 9 or 11 digits give "Enter Valid Phone". Passwords
                // shorter than 6 characters, including an empty one, get "Enter Password".
                if (name.length() == 0) {
                    message = "Enter Member Name";
                } else if (mail.length() == 0) {
                    message = "Enter Email";
                } else if (!Patterns.EMAIL_ADDRESS.matcher(mail).matches()) {
                    message = "Enter Valid Email";
                } else if (mobile.length() == 0) {
                    message = "Enter Phone";
                } else if (mobile.length() != 10) {
                    message = "Enter Valid Phone";
                } else if (genderSpinner.getSelectedItemPosition() == 0) {
                    message = "Select Gender";
                } else if (pwd.length() < 6) {
                    message = "Enter Password";
                } else if (termsCheckBox.isChecked()) {
                    progressDialog.show();
                    // Sends the fixed device type "android" along with the device id and token
                    // read from preferences.
                    RalretoApplication.getApiService().userSignUp(name, mail, mobile, gender, pwd, PrefsHelper.getString(activity, PrefsHelper.DEVICE_ID),
                            "android", PrefsHelper.getString(activity, PrefsHelper.DEVICE_TOKEN))
                            .enqueue(new Callback<CustomerResponse>() {
                                @Override
                                public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> response) {
                                    progressDialog.dismiss();
                                    // A 2xx reply with the error flag clear saves the profile. A
                                    // flagged reply shows the server's message, and a non-2xx
                                    // reply shows the HTTP status message that Retrofit exposes.
                                    if (response.isSuccessful()) {
                                        CustomerResponse userResponse = response.body();
                                        if (!userResponse.getError()) {
                                            saveUser(userResponse);
                                        } else {
                                            AppUtils.showToast(activity, userResponse.getMessage());
                                        }
                                    } else {
                                        AppUtils.showToast(activity, response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<CustomerResponse> call, Throwable t) {
                                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                                    progressDialog.dismiss();
                                }
                            });
                    // Returns here so the shared toast below is not shown with an empty message
                    // while the request is in flight.
                    return;
                } else {
                    message = "Please Accept Terms and Conditions";
                }
                AppUtils.showToast(activity, message);
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        progressDialog = new LoadingDialog(activity);
    }

    /**
     * Writes each profile field from the response data into preferences under its own key, where
     * the other screens read them back. QrCodeFragment reads QR_CODE, and AddProteinFragment and
     * SleepFragment read USER_ID. The password is stored as AppUtils.hashPassword of the password
     * field's text at callback time. The promotional banner object is stored as a Gson JSON
     * string.
     */
    private void saveUser(CustomerResponse userResponse) {
        PrefsHelper.putString(activity, PrefsHelper.USER_ID, userResponse.getData().getUserId());
        PrefsHelper.putString(activity, PrefsHelper.OWNER_NAME, userResponse.getData().getOwnerName());
        PrefsHelper.putString(activity, PrefsHelper.EMAIL, userResponse.getData().getEmail());
        PrefsHelper.putString(activity, PrefsHelper.PHONE, userResponse.getData().getPhone());
        PrefsHelper.putString(activity, PrefsHelper.SEC_PHONE, userResponse.getData().getSecPhone());
        PrefsHelper.putString(activity, PrefsHelper.IMAGE, userResponse.getData().getImage());
        PrefsHelper.putString(activity, PrefsHelper.GENDER, userResponse.getData().getGender());
        PrefsHelper.putString(activity, PrefsHelper.WEIGHT, userResponse.getData().getWeight());
        PrefsHelper.putString(activity, PrefsHelper.SCHEDULE, userResponse.getData().getOwnerName());
        PrefsHelper.putString(activity, PrefsHelper.DOB, userResponse.getData().getDob());
        PrefsHelper.putString(activity, PrefsHelper.QR_CODE, userResponse.getData().getQrCode());
        PrefsHelper.putString(activity, PrefsHelper.ADDRESS, userResponse.getData().getAddress());
        PrefsHelper.putString(activity, PrefsHelper.ADDRESS2, userResponse.getData().getAddress2());
        PrefsHelper.putString(activity, PrefsHelper.CITY, userResponse.getData().getCity());
        PrefsHelper.putString(activity, PrefsHelper.STATE, userResponse.getData().getState());
        PrefsHelper.putString(activity, PrefsHelper.COUNTRY, userResponse.getData().getCountry());
        PrefsHelper.putString(activity, PrefsHelper.PINCODE, userResponse.getData().getPincode());
        PrefsHelper.putString(activity, PrefsHelper.APPROVED, userResponse.getData().getApproved());
        PrefsHelper.putString(activity, PrefsHelper.DELETED, userResponse.getData().getDeleted());
        PrefsHelper.putString(activity, PrefsHelper.STATUS, userResponse.getData().getStatus());
        PrefsHelper.putString(activity, PrefsHelper.PURCHASE_PACKAGE_STATUS, userResponse.getData().getPurchasePackageStatus());
        PrefsHelper.putString(activity, PrefsHelper.PASSWORD, AppUtils.hashPassword(password.getText().toString()));
        PrefsHelper.putString(activity, PrefsHelper.DEVICE_TYPE, "android");
        PrefsHelper.putString(activity, PrefsHelper.PROMOTIONAL_BANNER, new com.google.gson.Gson().toJson(userResponse.getData().getPromotionalBanner()));

        // Login depends on the STATUS just stored. Only "1", in any case, marks the user logged in
        // and opens the next fragment. Any other value shows a toast and leaves the user logged
        // out, though the saved profile fields stay in preferences.
        if (PrefsHelper.getString(activity, PrefsHelper.STATUS).equalsIgnoreCase("1")) {
            PrefsHelper.setLoggedIn(activity);
            Navigator.showFragment(12);
        } else {
            AppUtils.showToast(activity, "You have been de-active");
        }
    }
}
