/*
 * Follows the splash through its checks for network, location settings, location permission, a
 * device location and the stored member's details, and on to sign-in or home. Tests set conditions
 * through shadows before launching, then feed settings and permission results back with
 * receiveResult and report locations through simulateLocation. While the splash waits, the
 * navigator stays at position 8. answer copies the requested permission names into a result with
 * chosen codes, and locate reports a fixed location after a one-second wait.
 */
package app.ralreto.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.LoginFragment;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartUpTest extends AppTest {

    @Test
    public void splashLeadsANewMemberToSignIn() {
        launchPastSplash();
        waitFor("sign-in", () -> current() instanceof LoginFragment);
        System.out.println("Reached screen " + Navigator.getCurrentPosition() + ": " + current().getClass().getSimpleName());
        assertEquals(9, Navigator.getCurrentPosition());
    }

    @Test
    public void splashLeadsASignedInMemberToTheDashboard() {
        signInDemoMember();
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment);
        assertEquals(11, Navigator.getCurrentPosition());
    }

    @Test
    public void withoutInternetTheSplashShowsTheNoInternetDialogWhoseOkFinishes() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so launch shows the no-internet dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.btnNetworkOK).performClick();
        assertFalse(dialog.isShowing());
        // OK closes the dialog and finishes the splash without starting anything for result.
        assertTrue(activity.isFinishing());
        assertEquals(8, Navigator.getCurrentPosition());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void withLocationOffTheSplashOpensTheLocationSettingsAndGoesOnWhenTheyAreMet() {
        shadowOf(locationManager()).setLocationEnabled(false);
        launch();
        idle(0);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(9111, settings.requestCode);

        // Coming back without turning location on leaves the splash waiting.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Even with a location reported, the cancelled settings result leaves position 8 after 3
        // s.
        locate();
        idle(3000);
        assertEquals(8, Navigator.getCurrentPosition());

        shadowOf(locationManager()).setLocationEnabled(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        locate();
        waitFor("sign-in", () -> current() instanceof LoginFragment);
        // The stored latitude equals the simulated one, so the splash kept the location that
        // locate reported.
        assertEquals(String.valueOf(LATITUDE), PrefsHelper.getString(activity, PrefsHelper.LATITUDE));
    }

    @Test
    public void anUnknownStoredMemberIsSignedOutKeepingTheDeviceValues() {
        Context context = app();
        PrefsHelper.putString(context, PrefsHelper.USER_ID, "999");
        PrefsHelper.putString(context, PrefsHelper.EMAIL, "gone@example.com");
        PrefsHelper.putString(context, PrefsHelper.DEVICE_ID, "device-acct");
        PrefsHelper.putString(context, PrefsHelper.DEVICE_TOKEN, "token-acct");
        // Id 999 is stored as signed in but is unknown to the backend, so the splash signs the
        // member out.
        PrefsHelper.setLoggedIn(context);

        launchPastSplash();
        waitFor("sign-in", () -> current() instanceof LoginFragment);
        assertEquals(9, Navigator.getCurrentPosition());
        assertFalse(PrefsHelper.isLoggedIn(context));
        assertEquals("", PrefsHelper.getString(context, PrefsHelper.USER_ID));
        assertEquals("", PrefsHelper.getString(context, PrefsHelper.EMAIL));
        // The device id and token survive the sign-out while id and email are cleared; the
        // latitude matches LATITUDE, which launchPastSplash reports as locate does.
        assertEquals("device-acct", PrefsHelper.getString(context, PrefsHelper.DEVICE_ID));
        assertEquals("token-acct", PrefsHelper.getString(context, PrefsHelper.DEVICE_TOKEN));
        assertEquals("12.9716", PrefsHelper.getString(context, PrefsHelper.LATITUDE));
    }

    @Test
    public void aBrokenUserDetailsReplyShowsTheErrorOnTheSplash() {
        signInDemoMember();
        // After countDown on the user-info hold, the test expects the oops toast on the splash and
        // position 8.
        backend.hold("user-info").countDown();
        launch();
        locate();
        waitFor("the error", () -> app().getString(R.string.oops_error).equals(lastToast()));
        assertEquals(8, Navigator.getCurrentPosition());
    }

    @Test
    public void aDeniedLocationIsAskedForAgainOnlyWhileItMayBe() {
        launchAsking();
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answer(DENIED, DENIED);
        // With the rationale allowed, two denials start a new request, seen with peek so that it
        // stays queued.
        assertNotNull(shadowOf(activity).peekNextStartedActivityForResult());

        // Denied for good, it is not asked for again.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        answer(DENIED, DENIED);
        // With the rationale off, denials start nothing more and the splash stays at 8.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(8, Navigator.getCurrentPosition());
    }

    @Test
    public void eitherLocationGrantLetsTheSplashGoOn() {
        launchAsking();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Coarse location granted with fine denied is enough for the splash to go on to sign-in.
        answer(PackageManager.PERMISSION_GRANTED, DENIED);
        locate();
        waitFor("sign-in", () -> current() instanceof LoginFragment);
    }

    private static final int DENIED = PackageManager.PERMISSION_DENIED;
    /**
     * The permission result intent carries names and codes under these extras, which answer fills.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** Launches without a location permission, so that the splash asks for one. */
    private void launchAsking() {
        launchUngranted();
        idle(0);
    }

    /** The system's permission screen answers the splash's pending request with the results. */
    private void answer(int... results) {
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Names are copied from the request, so the results line up by index: the first requested
        // name gets the first code given to answer.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(NAMES, asked.getStringArrayExtra(NAMES)).putExtra(RESULTS, results));
        idle(0);
    }

    private static final double LATITUDE = 12.9716;

    /** The device reports where it is, 1 s after the splash asked (as launchPastSplash does). */
    private static void locate() {
        idle(1000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(77.5946);
        // The fix is stamped with the current time so that it reads as fresh.
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
    }
}
