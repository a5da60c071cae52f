/*
 * Shows one gym's details and lets the user join it or book an appointment with it. onCreate takes
 * the gym from Navigator and builds imageUrls, with the profile image first and then any extra
 * images; onCreateView binds the layout, fills it through bindGym and wires the two buttons.
 * Joining sends the stored user id and the gym id, but only once the stored weight and date of
 * birth look filled in. Booking opens a dialog whose date field is filled through onResult, which
 * also reloads the time-slot spinner; submit then sends the gym id, user id, chosen slot and date.
 * onResult writes to dialog views that only showBookingDialog assigns, so the dialog must exist
 * before any date result arrives.
 */
package app.ralreto.user.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.adapters.UrlPagerAdapter;
import app.ralreto.user.api.ResultCallback;
import app.ralreto.user.model.GymSearchResponse;
import app.ralreto.user.model.ImageResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyButton;
import app.ralreto.user.views.MyTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GymDetailFragment extends Fragment implements ResultCallback {

    private ViewPager imagesPager;
    private TabLayout imageTabs;
    private MyBoldTextView gymNameText, ownerText, emailText, mobileText, addressText, stateText,
            countryText, pinCodeText;
    private MyButton joinButton, bookAppointmentButton;
    private MyTextView appointmentDateField;
    /**
     * Bound from the booking dialog, not the fragment layout; its positions index timeSlots.
     */
    private Spinner timeSlotSpinner;

    private GymSearchResponse.GymProfile gym;
    /**
     * imageUrls starts empty and is filled in onCreate; timeSlots stays null until onResult first
     * runs.
     */
    private List<String> imageUrls = new ArrayList<>(), timeSlots;
    private Activity activity;
    private LoadingDialog loadingDialog;

    private void bindGym(GymSearchResponse.GymProfile gym) {
        gymNameText.setText(gym.getFirmName());
        ownerText.setText(gym.getOwnerName());
        emailText.setText(gym.getEmail());
        mobileText.setText(gym.getPhone());
        // Joins the address, second address line and city with ", ", so "12 Main St", "Block B"
        // and "Pune" show as "12 Main St, Block B, Pune".
        addressText.setText(String.format("%s, %s, %s", gym.getAddress(), gym.getAddress2(),
                gym.getCity()));
        stateText.setText(gym.getState());
        countryText.setText(gym.getCountry());
        pinCodeText.setText(gym.getZip());

        // Uses the list built in onCreate; setupWithViewPager then gives the tab strip one tab per
        // image page.
        imagesPager.setAdapter(new UrlPagerAdapter(activity, imageUrls));
        imageTabs.setupWithViewPager(imagesPager);
    }

    private void bookAppointment() {
        loadingDialog.show();
        // The spinner's selected position is used as an index into timeSlots, which is the same
        // list handed to the spinner's adapter in onResult, so position and slot match; the date
        // is sent as the text shown in the field.
        RalretoApplication.getApiService().bookAppointment(gym.getId(), PrefsHelper.getString(activity,
                PrefsHelper.USER_ID), timeSlots.get(timeSlotSpinner.getSelectedItemPosition()),
                appointmentDateField.getText().toString())
                .enqueue(new Callback<ImageResponse>() {
                    @Override
                    public void onResponse(Call<ImageResponse> call,
                                           Response<ImageResponse> response) {
                        AppUtils.log("Book Appointment", ": " + response.raw().toString());
                        loadingDialog.dismiss();
                        if (response.isSuccessful()) {
                            // The body's error flag picks between the generic error string and a
                            // fixed success message; the server's own message is not shown here.
                            AppUtils.showToast(activity, response.body().getError()
                                    ? activity.getString(R.string.oops_error)
                                    : "Appointment Booked Successfully");
                        }
                    }

                    @Override
                    public void onFailure(Call<ImageResponse> call, Throwable t) {
                        loadingDialog.dismiss();
                        AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                    }
                });
    }

    private void joinGym() {
        // The profile counts as complete only if the stored weight is non-empty and not "0" and
        // the stored date of birth is non-empty and not the text "null"; a weight of "0", for
        // example, skips the request and only shows the toast.
        if (PrefsHelper.getString(activity, PrefsHelper.WEIGHT).length() > 0 && !PrefsHelper
                .getString(activity, PrefsHelper.WEIGHT).equals("0") && PrefsHelper
                .getString(activity, PrefsHelper.DOB).length() > 0 &&
                !PrefsHelper.getString(activity, PrefsHelper.DOB).equals("null")) {
            loadingDialog.show();
            RalretoApplication.getApiService().memberJoinPartner(PrefsHelper.getString(activity,
                    PrefsHelper.USER_ID), gym.getId()).enqueue(new Callback<ImageResponse>() {
                @Override
                public void onResponse(Call<ImageResponse> call,
                                       Response<ImageResponse> response) {
                    loadingDialog.dismiss();

                    if (response.isSuccessful()) {
                        ImageResponse joinResponse = response.body();
                        // When the server flags an error, its own message is shown rather than the
                        // generic string.
                        if (joinResponse.getError())
                            AppUtils.showToast(activity, joinResponse.getMessage());
                        else
                            AppUtils.showToast(activity, "You have joined the Gym. Please visit the " +
                                    "Gym for further details.");
                    } else
                        AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }

                @Override
                public void onFailure(Call<ImageResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    AppUtils.showToast(activity, activity.getString(R.string.oops_error));
                }
            });
        } else
            AppUtils.showToast(activity, "Please update your profile.");
    }

    /**
     * Covers the fragment layout only; the dialog's views are looked up in showBookingDialog.
     */
    private void bindViews(View parent) {
        imagesPager = parent.findViewById(R.id.gymImagesPager);
        imageTabs = parent.findViewById(R.id.tabMakers);
        gymNameText = parent.findViewById(R.id.txtGymName);
        ownerText = parent.findViewById(R.id.txtOwner);
        emailText = parent.findViewById(R.id.txtEmail);
        mobileText = parent.findViewById(R.id.txtMobile);
        addressText = parent.findViewById(R.id.txtAddress);
        stateText = parent.findViewById(R.id.txtState);
        countryText = parent.findViewById(R.id.txtCountry);
        pinCodeText = parent.findViewById(R.id.txtPinCode);
        joinButton = parent.findViewById(R.id.btnJoin);
        bookAppointmentButton = parent.findViewById(R.id.btnBookAppointment);
    }

    private void showBookingDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_book_appointment);

        // This local view shadows the gymNameText field and belongs to the dialog.
        MyTextView gymNameText = dialog.findViewById(R.id.txtGymName);
        gymNameText.setText(gym.getFirmName());
        dialog.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Kept in a field so that onResult can write the picked date into it later.
        appointmentDateField = dialog.findViewById(R.id.txtAppointmentDate);
        appointmentDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker reports its choice back through this fragment's onResult.
                DateUtils.showDatePickerForFragment(GymDetailFragment.this);
            }
        });
        timeSlotSpinner = dialog.findViewById(R.id.spinTimeSlot);
        // Called only after both the date field and the spinner are assigned, so a call back into
        // onResult from here finds them set.
        DateUtils.setTodayDate(this);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bookAppointment still reads the spinner and date field after the dialog closes,
                // because the fields keep their view objects.
                dialog.dismiss();
                bookAppointment();
            }
        });

        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fragment_gym_details, container, false);
        bindViews(parent);
        // Relies on gym and imageUrls, which onCreate set before the view is created.
        bindGym(gym);

        bookAppointmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBookingDialog();
            }
        });

        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGym();
            }
        });

        return parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so that prefs lookups, toasts and the network callbacks can use the activity.
        activity = getActivity();
        loadingDialog = new LoadingDialog(activity);

        gym = Navigator.getGym();

        // The profile image is always the first page; when getImages() returns null, it is the
        // only page.
        imageUrls.add(gym.getGymProfile());
        if (gym.getImages() != null)
            imageUrls.addAll(gym.getImages());

        // Sets the shared title view and the back-arrow icon kept by Navigator.
        Navigator.getTitleView().setText(getString(R.string.gym_detail));
        Navigator.getImageView().setImageResource(R.drawable.ic_arrow_back);
    }

    @Override
    public void onResult(String date) {
        // The date string is shown exactly as received.
        appointmentDateField.setText(date);

        // Slots are recomputed for each picked date, and a new adapter replaces the old one, so
        // the spinner only offers that date's slots.
        timeSlots = DateUtils.getTimeSlots(date);
        timeSlotSpinner.setAdapter(new ArrayAdapter(activity, R.layout.li_spin, timeSlots));
    }
}
