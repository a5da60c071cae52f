/*
 * Splash screen that, when online, checks the device location settings and permission, stores one
 * location fix, registers device identifiers, then asks the server for the user's info and the
 * current app version before moving on. onCreate stores the activity and the installed version
 * code; onCreateView builds the API client, the location request and the settings request in that
 * order and starts the settings check. Control then runs settings check, permission check, delayed
 * location fix, server check, saved profile or reset, and a delayed screen change. An update
 * dialog, an error toast or a failed step ends the path early. Every step reads and writes stored
 * values through PrefsHelper, using the activity captured in onCreate.
 */
package app.ralreto.user.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.List;

import app.ralreto.user.RalretoApplication;
import app.ralreto.user.R;
import app.ralreto.user.model.AppVersionResponse;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.ConnectivityUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.MyButton;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.iid.FirebaseInstanceId;

public class SplashFragment extends android.support.v4.app.Fragment {

    private String versionName;            //  App version name
    private int versionCode;               //  App version code

    private Activity activity;             //  Activity
    /**
     * Shared by the settings request and by fetchCurrentLocation; onCreateView creates it before
     * either of them uses it.
     */
    private LocationRequest locationRequest;
    /**
     * Built and connected in connectApiClient; checkLocationSettings passes it to the settings
     * check right after connect() is called.
     */
    private com.google.android.gms.common.api.GoogleApiClient apiClient;
    private com.google.android.gms.location.LocationSettingsRequest locationSettingsRequest;

    public SplashFragment() {
        // Required empty public constructor
    }

    // Save user details
    private void saveUserDetails(AppVersionResponse versionResponse) {

        // Profile fields are overwritten on every call. PROMOTIONAL_BANNER and GYM_PHOTOS are lists, so each is
        // stored as the single string gson.toJson returns for it.
        com.google.gson.Gson gson = new com.google.gson.Gson();

        //  Save user details from response to shared references starts
        PrefsHelper.putString(activity, PrefsHelper.USER_ID, versionResponse.getData().getUserId());
        PrefsHelper.putString(activity, PrefsHelper.OWNER_NAME, versionResponse.getData().getOwnerName());
        PrefsHelper.putString(activity, PrefsHelper.EMAIL, versionResponse.getData().getEmail());
        PrefsHelper.putString(activity, PrefsHelper.PHONE, versionResponse.getData().getPhone());
        PrefsHelper.putString(activity, PrefsHelper.SEC_PHONE, versionResponse.getData().getSecPhone());
        PrefsHelper.putString(activity, PrefsHelper.IMAGE, versionResponse.getData().getImage());
        PrefsHelper.putString(activity, PrefsHelper.GENDER, versionResponse.getData().getGender());
        PrefsHelper.putString(activity, PrefsHelper.WEIGHT, versionResponse.getData().getWeight());
        PrefsHelper.putString(activity, PrefsHelper.DOB, versionResponse.getData().getDob());
        PrefsHelper.putString(activity, PrefsHelper.QR_CODE, versionResponse.getData().getQrCode());
        PrefsHelper.putString(activity, PrefsHelper.ADDRESS, versionResponse.getData().getAddress());
        PrefsHelper.putString(activity, PrefsHelper.ADDRESS2, versionResponse.getData().getAddress2());
        PrefsHelper.putString(activity, PrefsHelper.CITY, versionResponse.getData().getCity());
        PrefsHelper.putString(activity, PrefsHelper.STATE, versionResponse.getData().getState());
        PrefsHelper.putString(activity, PrefsHelper.COUNTRY, versionResponse.getData().getCountry());
        PrefsHelper.putString(activity, PrefsHelper.PINCODE, versionResponse.getData().getPincode());
        PrefsHelper.putString(activity, PrefsHelper.APPROVED, versionResponse.getData().getApproved());
        PrefsHelper.putString(activity, PrefsHelper.DELETED, versionResponse.getData().getDeleted());
        PrefsHelper.putString(activity, PrefsHelper.STATUS, versionResponse.getData().getStatus());
        // STATUS written here is read back in verifyUserStatus right after this call to decide
        // whether the user is logged in.
        PrefsHelper.putString(activity, PrefsHelper.PURCHASE_PACKAGE_STATUS, versionResponse.getData().getPurchasePackageStatus());

        PrefsHelper.putString(activity, PrefsHelper.PROMOTIONAL_BANNER, gson.toJson(versionResponse.getData().getPromotionalBanner()));

        // Partner fields and gym photos are written only when a non-empty partner id arrives;
        // otherwise this method leaves any partner values stored earlier in place and does not
        // clear them.
        if (versionResponse.getData().getPartnerId() != null && !versionResponse.getData().getPartnerId().equalsIgnoreCase("")) {

            PrefsHelper.putString(activity, PrefsHelper.PARTNER_ID, versionResponse.getData().getPartnerId());
            PrefsHelper.putString(activity, PrefsHelper.PARTNER_NAME, versionResponse.getData().getPartnerName());
            PrefsHelper.putString(activity, PrefsHelper.PARTNER_FIRM_NAME, versionResponse.getData().getPartnerFirmName());
            PrefsHelper.putString(activity, PrefsHelper.PARTNER_EMAIL, versionResponse.getData().getPartnerEmail());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_PHONE, versionResponse.getData().getPartnersPhone());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_IMAGE, versionResponse.getData().getPartnersImage());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_ADDRESS, versionResponse.getData().getPartnersAddress());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_ADDRESS2, versionResponse.getData().getPartnersAddress2());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_CITY, versionResponse.getData().getPartnersCity());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_STATE_ID, versionResponse.getData().getPartnersStateId());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_STATE, versionResponse.getData().getPartnersState());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_COUNTRY_ID, versionResponse.getData().getPartnersCountryId());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_COUNTRY, versionResponse.getData().getPartnersCountry());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_ZIP, versionResponse.getData().getPartnersZip());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_LATITUDE, versionResponse.getData().getPartnersLatitude());
            PrefsHelper.putString(activity, PrefsHelper.PARTNERS_LONGITUDE, versionResponse.getData().getPartnersLongitude());
            PrefsHelper.putString(activity, PrefsHelper.GYM_PHOTOS, gson.toJson(versionResponse.getData().getGymPhotos()));
        }
        //  Save user details from response to shared references ends
    }

    // An custom dialog that displays error message when there is no internet connection.
    private void showNoInternetDialog() {

        //  Initialize an dialog and load our custom dialog_no_internet
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_no_internet);
        // Not cancelable, so back or an outside tap cannot dismiss it; the OK button, which also
        // finishes the activity, is the only way out.
        dialog.setCancelable(false);

        //  Set on click listener for OK button and finally show it
        MyButton btnNetworkOK = dialog.findViewById(R.id.btnNetworkOK);
        btnNetworkOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.finish();
            }
        });
        dialog.show();
    }

    // Build google api client
    private void connectApiClient() {

        apiClient = new com.google.android.gms.common.api.GoogleApiClient.Builder(activity)
                .addApi(com.google.android.gms.location.LocationServices.API)
                .build();
        // connect() returns at once and the connection completes in the background while
        // onCreateView goes on to the settings check.
        apiClient.connect();
    }

    // This method takes care of the location permission.
    private void requestLocationIfPermitted() {

        // Runtime permission requests exist only from API 23; below it the install-time grant is
        // assumed and the fix is taken directly. Request code 200 is the one
        // onRequestPermissionsResult checks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lacksLocationPermission()) {

            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 200);

        } else {

            fetchCurrentLocation();
        }
    }

    // Fetch current location of user and store it into shared references
    private void fetchCurrentLocation() {

        AppUtils.log("LATITUDE  --  LONGITUDE", "Fetching");
        AppUtils.showToast(activity, "Getting Your Current Location");
        final com.google.android.gms.location.FusedLocationProviderClient locationClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(activity);
        // The no-argument Handler posts to the calling thread's looper, and the request starts
        // after 1000 ms. Permission is checked again inside because it must hold when the request
        // is made; if neither permission is granted the runnable returns and the splash goes no
        // further.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        android.support.v4.app.ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Looper.myLooper() here is the handler's thread, so location results arrive on
                // the same thread that posted this runnable.
                locationClient.requestLocationUpdates(locationRequest, new com.google.android.gms.location.LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        if (locationResult == null) {
                            return;
                        }
                        List<Location> locationList = locationResult.getLocations();
                        for (Location location : locationList) {
                            if (location != null) {

                                AppUtils.log("LATITUDE  --  LONGITUDE", String.valueOf(location.getLatitude()) + "  --  " + String.valueOf(location.getLongitude()));

                                PrefsHelper.putString(activity, PrefsHelper.LATITUDE, String.valueOf(location.getLatitude()));
                                PrefsHelper.putString(activity, PrefsHelper.LONGITUDE, String.valueOf(location.getLongitude()));

                                // Removing the callback stops the 5000 ms updates.
                                // verifyUserStatus is called only from here, so the splash
                                // advances only after a location has been stored.
                                locationClient.removeLocationUpdates(this);
                                verifyUserStatus();
                            }
                        }
                    }
                }, Looper.myLooper());
            }
        }, 1000);
    }

    // Check app version and user status, then open the next screen
    private void verifyUserStatus() {

        AppUtils.log("USER_ID", ":   " + PrefsHelper.getString(activity, PrefsHelper.USER_ID));
        RalretoApplication.getApiService().getUserInfo(PrefsHelper.getString(activity, PrefsHelper.USER_ID)).enqueue(new retrofit2.Callback<AppVersionResponse>() {
            @Override
            public void onResponse(retrofit2.Call<AppVersionResponse> call, retrofit2.Response<AppVersionResponse> response) {

                if (response.isSuccessful()) {

                    AppVersionResponse versionResponse = response.body();
                    // Compares the installed versionCode with the server's version string parsed
                    // as an int: installed 5 with server "6" shows the update dialog and stops;
                    // server "5" or lower continues. If versionCode could not be read in onCreate
                    // it stays 0, so any server version above 0 asks for an update.
                    if (versionCode < Integer.parseInt(versionResponse.getVersion())) {

                        showUpdateDialog();

                    } else {

                        // A false error flag means the user data is saved and STATUS decides
                        // login; a true flag resets stored data through resetKeepingDevice.
                        // Navigation follows in both cases.
                        if (!versionResponse.getError()) {

                            saveUserDetails(versionResponse);

                            // Check if user is still active
                            if (PrefsHelper.getString(activity, PrefsHelper.STATUS).equalsIgnoreCase("1")) {
                                PrefsHelper.setLoggedIn(activity);
                            } else {
                                AppUtils.showToast(activity, "You have been De-Activated");
                            }
                        } else {
                            PrefsHelper.resetKeepingDevice(activity);
                        }
                        openNextScreenDelayed();
                    }
                } else {
                    // An unsuccessful HTTP response shows its message and never navigates, so the
                    // splash stays.
                    AppUtils.showToast(activity, response.message());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<AppVersionResponse> call, Throwable throwable) {
                // As with an unsuccessful response, the error is shown and the splash stays.
                AppUtils.showToast(activity, activity.getString(R.string.oops_error));
            }
        });
    }

    // Show app update dialog
    private void showUpdateDialog() {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.app_name))
                .setIcon(R.mipmap.logo_small1)
                .setMessage(activity.getString(R.string.update_app));

        // Tries the store app's market: link first; if no activity handles it, the
        // ActivityNotFoundException branch opens the web store page instead. Either way the
        // activity is finished afterwards.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                final String appPackageName = activity.getPackageName();
                try {
                    SplashFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    SplashFragment.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                activity.finish();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel also finishes the activity, so an outdated install cannot get past the
                // splash.
                activity.finish();
            }
        });

        builder.setCancelable(false);
        final android.support.v7.app.AlertDialog dialog = builder.create();
        // Dialog buttons exist only once the dialog is shown, so their colours are set in the show
        // listener rather than before show().
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.textColorBlue));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.textColorBlue));
            }
        });
        dialog.show();
    }

    // This method verifies if location permissions are given by the user
    private boolean lacksLocationPermission() {

        int coarseResult = android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineResult = android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        // True only when both permissions are denied: coarse granted with fine denied counts as
        // permitted.
        return coarseResult != PackageManager.PERMISSION_GRANTED &&
                fineResult != PackageManager.PERMISSION_GRANTED;
    }

    // Save device token and device id
    @SuppressLint("HardwareIds")
    private void registerDeviceIdentifiers() {

        //  Save device token to shared references
        if (PrefsHelper.getString(activity, PrefsHelper.DEVICE_TOKEN) == null ||
                PrefsHelper.getString(activity, PrefsHelper.DEVICE_TOKEN).equals("")) {
            // A token is requested only when none is stored, and the result arrives
            // asynchronously, so nothing here waits for it.
            try {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.iid.InstanceIdResult> task) {
                        // A failed task only logs and leaves the stored token empty, so a later
                        // launch asks again. On success the token is concatenated with "", so a
                        // null token would be stored as the text "null" and then count as present.
                        if (!task.isSuccessful()) {
                            AppUtils.log("INSTANCE ID failed", "" + task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        PrefsHelper.putString(activity, PrefsHelper.DEVICE_TOKEN, "" + task.getResult().getToken());

                        AppUtils.log("DEVICE TOKEN", "::  " + PrefsHelper.getString(activity, PrefsHelper.DEVICE_TOKEN));
                    }
                });
            } catch (Exception ex) {
                AppUtils.log("Failed to complete refresh", "" + ex);
            }
        }
        else {
            AppUtils.log("SAVED DEVICE TOKEN", "::  " + PrefsHelper.getString(activity, PrefsHelper.DEVICE_TOKEN));
        }

        //  Save device id to shared references
        if (PrefsHelper.getString(activity, PrefsHelper.DEVICE_ID) == null ||
                PrefsHelper.getString(activity, PrefsHelper.DEVICE_ID).equals("")) {

            // ANDROID_ID is read and stored only when no device id is saved, so after the first
            // run the stored value is kept.
            String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            PrefsHelper.putString(activity, PrefsHelper.DEVICE_ID, androidId);

            AppUtils.log("DEVICE ID", "::  " + PrefsHelper.getString(activity, PrefsHelper.DEVICE_ID));
        } else {
            AppUtils.log("SAVED DEVICE ID", "::  " + PrefsHelper.getString(activity, PrefsHelper.DEVICE_ID));
        }
    }

    // Navigate to corresponding screens
    private void openNextScreenDelayed() {

        // Waits 2000 ms on the calling thread's looper, then reads the login flag: if it is set,
        // Navigator shows screen 12, otherwise screen 9.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PrefsHelper.isLoggedIn(activity)) {
                    Navigator.showFragment(12);
                } else {
                    Navigator.showFragment(9);
                }
            }
        }, 2000);
    }

    /**
     * Offline, only the dialog is shown and no location, identifier or server step starts. Online,
     * the order matters: the settings request wraps locationRequest, and the settings check needs
     * both apiClient and the settings request. All of this runs again each time the view is
     * created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_splash, container, false);

        // Check for internet connectivity
        if (!ConnectivityUtils.isConnected(activity)) {

            // Show no internet dialog
            showNoInternetDialog();

        } else {

            // Build Google Api Client
            connectApiClient();
            // Create instance of location request
            createLocationRequest();
            // Build an instance of location settings request
            buildLocationSettingsRequest();
            // Check if location was enabled by the user in the global settings
            checkLocationSettings();

            // Save device token and device id
            registerDeviceIdentifiers();
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only resultCode is checked: any RESULT_OK delivered to this fragment, whatever its
        // request code, moves on to the permission step. Any other result is ignored and the flow
        // stops there.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                requestLocationIfPermitted();
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 200 matches the request code used in requestLocationIfPermitted. Either grant counts, as
        // in lacksLocationPermission, and an empty grantResults leaves granted false. A denial is
        // asked again only while the system would still show the request, so a denial for good
        // ends the asking.
        if (requestCode == 200) {
            boolean granted = false;
            // For example, results {DENIED, GRANTED} make granted true at the second element;
            // {DENIED, DENIED} leaves it false.
            for (int result : grantResults) {
                granted = granted || result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                fetchCurrentLocation();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocationIfPermitted();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize activity
        activity = getActivity();

        try {
            // On NameNotFoundException the stack trace is printed and versionCode keeps its
            // default 0, which verifyUserStatus compares against the server version.
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the location settings request that is used to check if a device's
     * location settings are adequate for the location request.
     */
    protected void buildLocationSettingsRequest() {
        com.google.android.gms.location.LocationSettingsRequest.Builder builder = new com.google.android.gms.location.LocationSettingsRequest.Builder();
        // locationRequest must already exist here; onCreateView calls createLocationRequest first.
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    /**
     * Checks if the device's location settings are adequate for the location request.
     */
    protected void checkLocationSettings() {
        // The outcome arrives through the callback below, and every later step of the splash
        // starts from that callback.
        com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(apiClient, locationSettingsRequest)
                .setResultCallback(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.location.LocationSettingsResult>() {
            @Override
            public void onResult(com.google.android.gms.location.LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                switch (status.getStatusCode()) {
                    // Code 0 moves on to the permission step, and 6 opens the system resolution
                    // dialog. 8502 only logs, as does a failed resolution start, so the splash
                    // stops there. Any other code falls through the switch and is ignored.
                    case 0:
                        AppUtils.log("LOCATION 1", "All location settings are satisfied.");
                        requestLocationIfPermitted();
                        break;
                    case 6:
                        AppUtils.log("LOCATION 2", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");

                        // The resolution is started on the activity with request code 9111, which
                        // onActivityResult here does not compare.
                        try {
                            // Show the resolution dialog; its result arrives in the activity result callback
                            status.startResolutionForResult(activity, 9111);
                        } catch (IntentSender.SendIntentException e) {
                            AppUtils.log("LOCATION 3", "PendingIntent unable to execute request.");
                        }
                        break;
                    case 8502:
                        AppUtils.log("LOCATION 4", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Interval and fastest interval are both 5000 ms, so updates come no faster than every
        // five seconds until the callback removes them.
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(5000L);
        locationRequest.setPriority(102);
    }
}
