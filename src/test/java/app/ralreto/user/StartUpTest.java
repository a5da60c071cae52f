package app.ralreto.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.btnNetworkOK).performClick();
        assertFalse(dialog.isShowing());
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
        locate();
        idle(3000);
        assertEquals(8, Navigator.getCurrentPosition());

        shadowOf(locationManager()).setLocationEnabled(true);
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        locate();
        waitFor("sign-in", () -> current() instanceof LoginFragment);
        assertEquals(String.valueOf(LATITUDE), PrefsHelper.getString(activity, PrefsHelper.LATITUDE));
    }

    @Test
    public void anUnknownStoredMemberIsSignedOutKeepingTheDeviceValues() {
        Context context = app();
        PrefsHelper.putString(context, PrefsHelper.USER_ID, "999");
        PrefsHelper.putString(context, PrefsHelper.EMAIL, "gone@example.com");
        PrefsHelper.putString(context, PrefsHelper.DEVICE_ID, "device-acct");
        PrefsHelper.putString(context, PrefsHelper.DEVICE_TOKEN, "token-acct");
        PrefsHelper.setLoggedIn(context);

        launchPastSplash();
        waitFor("sign-in", () -> current() instanceof LoginFragment);
        assertEquals(9, Navigator.getCurrentPosition());
        assertFalse(PrefsHelper.isLoggedIn(context));
        assertEquals("", PrefsHelper.getString(context, PrefsHelper.USER_ID));
        assertEquals("", PrefsHelper.getString(context, PrefsHelper.EMAIL));
        assertEquals("device-acct", PrefsHelper.getString(context, PrefsHelper.DEVICE_ID));
        assertEquals("token-acct", PrefsHelper.getString(context, PrefsHelper.DEVICE_TOKEN));
        assertEquals("12.9716", PrefsHelper.getString(context, PrefsHelper.LATITUDE));
    }

    private static final double LATITUDE = 12.9716;

    /** The device reports where it is, 1 s after the splash asked (as launchPastSplash does). */
    private static void locate() {
        idle(1000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(77.5946);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
    }
}
