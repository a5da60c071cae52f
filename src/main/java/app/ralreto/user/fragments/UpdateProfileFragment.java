/*
 * Lets the user edit the profile held in PrefsHelper and send it through the API's
 * completeUserSignUp call. Three asynchronous Retrofit calls chain through the shared countries,
 * states and stateCountryId fields: the country list fills the country spinner, whose listener
 * requests states, and each state reply runs fillForm until profileLoaded is set. On the update
 * button, validateForm must pass before submitProfile reads the spinner positions as indexes into
 * those lists. On a success reply, submitProfile writes the sent values back to PrefsHelper. A
 * LoadingDialog is shown for each call and dismissed in both the response and the failure
 * callback.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.model.CountryListResponse;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.model.StateListResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyEditText;
import app.ralreto.user.views.MyTextView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the stored profile. The country list loads first. Selecting a country loads its states,
 * and the state list of the stored country fills the form from PrefsHelper.
 */
public class UpdateProfileFragment extends android.support.v4.app.Fragment {
    private MyEditText nameField;
    private MyEditText emailField;
    private MyEditText phoneField;
    private MyEditText whatsappField;
    private MyTextView dobField;
    private MyEditText weightField;
    private MyEditText addressField;
    private MyEditText address2Field;
    private MyEditText editCity;
    private MyEditText editPinCode;
    private Spinner genderSpinner;
    private Spinner countrySpinner;
    private Spinner stateSpinner;
    private Button updateButton;
    /**
     * Index 0 is a placeholder that validateForm rejects. The other entries are matched
     * case-insensitively against the stored GENDER and sent as plain text.
     */
    private String[] genderOptions = new String[]{"Select Gender", "Male", "Female", "Other"};
    private Activity activity;
    private LoadingDialog loadingDialog;
    /**
     * These lists share their positions with the spinner adapters built from their names, so a
     * spinner position picks the matching record.
     */
    private List<CountryListResponse.Country> countries;
    private List<StateListResponse.State> states;
    private String[] countryNames;
    private String[] stateNames;
    /**
     * Set only at the end of fillForm, once the stored country is the one shown. It keeps later
     * state reloads, one per country change, from overwriting what the user has typed.
     */
    private boolean profileLoaded = false;
    /** The country whose states were last asked for. */
    private String stateCountryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_profile, container, false);
        bindViews(view);
        // Selecting another country replaces the state list and the state adapter, so any earlier
        // state choice is discarded. Selecting the country whose states were last asked for, as the
        // prefill does, keeps them.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When the country adapter is set, the spinner's first selection of position 0
                // reaches this listener while stateCountryId is still null, so the first country's
                // states load.
                if (!countries.get(position).getCountryId().equals(stateCountryId)) {
                    loadStates(countries.get(position).getCountryId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission happens only when every check passes; validateForm shows the message
                // for the first failing check itself.
                if (validateForm()) {
                    submitProfile();
                }
            }
        });
        dobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtils.showMaxDatePicker(activity, dobField);
            }
        });
        // Starts the chain, and the state list and the form prefill follow from the country
        // listener.
        loadCountries();
        return view;
    }

    /**
     * Replaces countries and countryNames on success. A non-success reply only dismisses the
     * dialog and leaves the country spinner empty, so no states load and fillForm never runs.
     */
    private void loadCountries() {
        loadingDialog.show();
        RalretoApplication.getApiService().getCountryList().enqueue(new Callback<CountryListResponse>() {
            @Override
            public void onResponse(Call<CountryListResponse> call, Response<CountryListResponse> response) {
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    CountryListResponse countryListResponse = response.body();
                    countries = countryListResponse.getCountries();
                    countryNames = new String[countries.size()];
                    for (int i = 0; i < countries.size(); i++) {
                        countryNames[i] = countries.get(i).getName();
                    }
                    // Setting this adapter leads to the country listener's first call.
                    countrySpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, countryNames));
                }
            }

            @Override
            public void onFailure(Call<CountryListResponse> call, Throwable t) {
                loadingDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    private void loadStates(String countryId) {
        // Recorded before the request goes out, so selecting the same country again, as fillForm's
        // setSelection can, does not ask again even while this request is still pending.
        stateCountryId = countryId;
        loadingDialog.show();
        RalretoApplication.getApiService().getStateListByCountry(countryId).enqueue(new Callback<StateListResponse>() {
            @Override
            public void onResponse(Call<StateListResponse> call, Response<StateListResponse> response) {
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    StateListResponse stateListResponse = response.body();
                    // states and stateNames are replaced together, which keeps their positions
                    // aligned with the rebuilt state adapter.
                    states = stateListResponse.getStates();
                    stateNames = new String[states.size()];
                    for (int i = 0; i < states.size(); i++) {
                        stateNames[i] = states.get(i).getName();
                    }
                    stateSpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, stateNames));
                    // The form is prefilled only once, after the first state list arrives
                    if (!profileLoaded) {
                        fillForm();
                    }
                }
            }

            @Override
            public void onFailure(Call<StateListResponse> call, Throwable t) {
                // The earlier country's states are cleared, so none of them can be sent.
                loadingDialog.dismiss();
                // With no adapter the state spinner reports a negative position, which
                // validateForm turns into the Select State message.
                stateSpinner.setAdapter(null);
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    /**
     * Copies the stored values into the fields, then selects the stored country, state and gender
     * by case-insensitive name match. Every text field except name, email and the two phones is
     * filled only when its stored value is non-empty and not the literal "null"; weight instead
     * skips "0". A stored name that matches nothing leaves that spinner where it was.
     */
    private void fillForm() {
        nameField.setText(PrefsHelper.getString(activity, PrefsHelper.OWNER_NAME));
        emailField.setText(PrefsHelper.getString(activity, PrefsHelper.EMAIL));
        phoneField.setText(PrefsHelper.getString(activity, PrefsHelper.PHONE));
        whatsappField.setText(PrefsHelper.getString(activity, PrefsHelper.SEC_PHONE));
        if (PrefsHelper.getString(activity, PrefsHelper.DOB).length() != 0 && !PrefsHelper.getString(activity, PrefsHelper.DOB).equals("null")) {
            dobField.setText(PrefsHelper.getString(activity, PrefsHelper.DOB));
        }
        if (PrefsHelper.getString(activity, PrefsHelper.WEIGHT).length() > 0 && !PrefsHelper.getString(activity, PrefsHelper.WEIGHT).equals("0")) {
            weightField.setText(PrefsHelper.getString(activity, PrefsHelper.WEIGHT));
        }
        if (PrefsHelper.getString(activity, PrefsHelper.ADDRESS).length() > 0 && !PrefsHelper.getString(activity, PrefsHelper.ADDRESS).equals("null")) {
            addressField.setText(PrefsHelper.getString(activity, PrefsHelper.ADDRESS));
        }
        if (PrefsHelper.getString(activity, PrefsHelper.ADDRESS2).length() > 0 && !PrefsHelper.getString(activity, PrefsHelper.ADDRESS2).equals("null")) {
            address2Field.setText(PrefsHelper.getString(activity, PrefsHelper.ADDRESS2));
        }

        if (PrefsHelper.getString(activity, PrefsHelper.CITY).length() > 0 && !PrefsHelper.getString(activity, PrefsHelper.CITY).equals("null")) {
            editCity.setText(PrefsHelper.getString(activity, PrefsHelper.CITY));
        }
        if (PrefsHelper.getString(activity, PrefsHelper.PINCODE).length() > 0 && !PrefsHelper.getString(activity, PrefsHelper.PINCODE).equals("null")) {
            editPinCode.setText(PrefsHelper.getString(activity, PrefsHelper.PINCODE));
        }

        // Re-created on every run, so a second run resets the gender selection before it is
        // matched again below.
        genderSpinner.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, genderOptions));
        // Remembered so that the end of this method can tell whether matching the stored country
        // moved the selection.
        int shownCountry = countrySpinner.getSelectedItemPosition();
        if (countries != null && countries.size() > 0) {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).getName().equalsIgnoreCase(PrefsHelper.getString(activity, PrefsHelper.COUNTRY))) {
                    // Choosing a different country fires the listener again and reloads states.
                    // profileLoaded stays false, so fillForm runs again on that country's states
                    // and selects the stored state there.
                    countrySpinner.setSelection(i);
                    break;
                }
            }
        }
        // Searches the states of the country loaded last. If the country selection just moved,
        // these belong to the old country, and any match is replaced when the new country's states
        // arrive and rebuild the adapter.
        if (states != null && states.size() > 0) {
            for (int i = 0; i < states.size(); i++) {
                if (states.get(i).getName().equalsIgnoreCase(PrefsHelper.getString(activity, PrefsHelper.STATE))) {
                    stateSpinner.setSelection(i);
                    break;
                }
            }
        }
        for (int i = 0; i < genderOptions.length; i++) {
            if (genderOptions[i].equalsIgnoreCase(PrefsHelper.getString(activity, PrefsHelper.GENDER))) {
                genderSpinner.setSelection(i);
                break;
            }
        }
        // Example: the stored country sits at index 3 while index 0 is shown, so setSelection(3)
        // makes this false, and the reload for index 3 runs fillForm again. On that run index 3 is
        // already shown, so this becomes true. If no country name matches, the position is
        // unchanged and prefilling ends after one pass.
        profileLoaded = countrySpinner.getSelectedItemPosition() == shownCountry;
    }

    /**
     * Reads every spinner position as an index into genderOptions, states or countries, so
     * validateForm must have confirmed that a state is selected. Device id, type and token are
     * passed on from PrefsHelper as stored.
     */
    private void submitProfile() {
        loadingDialog.show();
        RalretoApplication.getApiService().completeUserSignUp(PrefsHelper.getString(activity, PrefsHelper.USER_ID),
                nameField.getText().toString(),
                emailField.getText().toString(),
                phoneField.getText().toString(),
                genderOptions[genderSpinner.getSelectedItemPosition()],
                whatsappField.getText().toString(),
                dobField.getText().toString(),
                weightField.getText().toString(),
                addressField.getText().toString(),
                address2Field.getText().toString(),
                editCity.getText().toString(),
                editPinCode.getText().toString(),
                states.get(stateSpinner.getSelectedItemPosition()).getName(),
                states.get(stateSpinner.getSelectedItemPosition()).getStateId(),
                countries.get(countrySpinner.getSelectedItemPosition()).getName(),
                countries.get(countrySpinner.getSelectedItemPosition()).getCountryId(),
                PrefsHelper.getString(activity, PrefsHelper.DEVICE_ID),
                PrefsHelper.getString(activity, PrefsHelper.DEVICE_TYPE),
                PrefsHelper.getString(activity, PrefsHelper.DEVICE_TOKEN)
        ).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                loadingDialog.dismiss();
                // Only a successful HTTP reply whose body reports no error updates the stored
                // profile; an error in the body shows the server's message.
                if (response.isSuccessful()) {
                    ImageResponse profileResponse = response.body();
                    if (!profileResponse.getError()) {
                        // Stores what was sent, so the next fillForm shows the updated values.
                        // State and country are stored by name because fillForm matches them by
                        // name.
                        PrefsHelper.putString(activity, PrefsHelper.OWNER_NAME, "" + nameField.getText().toString());
                        PrefsHelper.putString(activity, PrefsHelper.EMAIL, "" + emailField.getText().toString());
                        PrefsHelper.putString(activity, PrefsHelper.PHONE, "" + phoneField.getText().toString());
                        PrefsHelper.putString(activity, PrefsHelper.SEC_PHONE, "" + whatsappField.getText().toString());
                        PrefsHelper.putString(activity, PrefsHelper.GENDER, "" + genderOptions[genderSpinner.getSelectedItemPosition()]);
                        PrefsHelper.putString(activity, PrefsHelper.WEIGHT, "" + weightField.getText().toString());
                        PrefsHelper.putString(activity, PrefsHelper.DOB, "" + dobField.getText().toString());
                        PrefsHelper.putString(activity, PrefsHelper.ADDRESS, "" + addressField.getText().toString());
                        PrefsHelper.putString(activity, PrefsHelper.ADDRESS2, "" + address2Field.getText().toString());
                        PrefsHelper.putString(activity, PrefsHelper.CITY, "" + editCity.getText().toString());
                        PrefsHelper.putString(activity, PrefsHelper.STATE, "" + states.get(stateSpinner.getSelectedItemPosition()).getName());
                        PrefsHelper.putString(activity, PrefsHelper.COUNTRY, "" + countries.get(countrySpinner.getSelectedItemPosition()).getName());
                        PrefsHelper.putString(activity, PrefsHelper.PINCODE, "" + editPinCode.getText().toString());
                        Navigator.showScreen(32);
                        AppUtils.showToast(activity, "Profile Updated Successfully");
                    } else {
                        AppUtils.showToast(activity, profileResponse.getMessage());
                    }
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                loadingDialog.dismiss();
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    private void bindViews(View view) {
        nameField = view.findViewById(R.id.editName);
        emailField = view.findViewById(R.id.editEmail);
        phoneField = view.findViewById(R.id.editPhone);
        whatsappField = view.findViewById(R.id.editSecPhone);
        dobField = view.findViewById(R.id.txtDob);
        weightField = view.findViewById(R.id.editWeight);
        addressField = view.findViewById(R.id.editAddress);
        address2Field = view.findViewById(R.id.editAddress2);
        editCity = view.findViewById(R.id.editCity);
        editPinCode = view.findViewById(R.id.editPinCode);
        genderSpinner = view.findViewById(R.id.spinGender);
        stateSpinner = view.findViewById(R.id.spinState);
        countrySpinner = view.findViewById(R.id.spinCountry);
        updateButton = view.findViewById(R.id.buttonUpdate);
    }

    /**
     * Runs before onCreateView, so activity and loadingDialog already exist when loadCountries
     * shows the dialog. It also sets the shared title and icon through Navigator.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        loadingDialog = new LoadingDialog(activity);
        Navigator.getTitleView().setText(getString(R.string.update_profile));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    /**
     * Checks the fields in screen order and stops at the first failure, so only one message is
     * shown. Both phone numbers must be exactly 10 characters long: "98765" fails with Enter Valid
     * Phone No. Address 2 is optional.
     */
    private boolean validateForm() {
        // Starts as true, so every branch except the final else counts as a failure.
        boolean error = true;
        String errorMsg = "";
        if (nameField.getText().toString().length() == 0) {
            errorMsg = "Enter Member Name";
        } else if (emailField.getText().toString().length() == 0) {
            errorMsg = "Enter Email";
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            errorMsg = "Enter Valid Email";
        } else if (phoneField.getText().toString().length() == 0) {
            errorMsg = "Enter Phone No";
        } else if (phoneField.getText().toString().length() != 10) {
            errorMsg = "Enter Valid Phone No";
        } else if (whatsappField.getText().toString().length() == 0) {
            errorMsg = "Enter Whatsapp No";
        } else if (whatsappField.getText().toString().length() != 10) {
            errorMsg = "Enter Valid Whatsapp No";
        } else if (dobField.getText().toString().length() == 0) {
            errorMsg = "Enter Date Of Birth";
        } else if (genderSpinner.getSelectedItemPosition() == 0) {
            errorMsg = "Select Gender";
        } else if (weightField.getText().toString().length() == 0) {
            errorMsg = "Enter Weight";
        } else if (addressField.getText().toString().length() == 0) {
            errorMsg = "Enter Address";
        } else if (editCity.getText().toString().length() == 0 || editPinCode.getText().toString().length() == 0) {
            errorMsg = "Enter City";
        } else if (stateSpinner.getSelectedItemPosition() < 0) {
            // No state list, or an empty one, leaves no state to send.
            errorMsg = "Select State";
        } else {
            error = false;
        }
        if (error) {
            AppUtils.showToast(activity, errorMsg);
        }
        return !error;
    }
}
