package app.ralreto.user;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it is joined: MainActivity under Robolectric, Retrofit to the stand-in backend,
 * which is started once per test JVM on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (System.getProperty("ralreto.baseUrl") == null) {
            System.setProperty("ralreto.baseUrl", Backend.start(0).getBaseUrl());
        }
        // Retrofit hands its replies to the main looper where the VM is Android's.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Grants location, turns GPS on and launches MainActivity as the launcher does. */
    protected MainActivity launch() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller = Robolectric.buildActivity(MainActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        activity = controller.get();
        return activity;
    }

    /** Launches and lets the splash find a location, ask the backend and move on. */
    protected MainActivity launchPastSplash() {
        launch();
        idle(1000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.9716);
        location.setLongitude(77.5946);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(location);
        waitFor("the screen after the splash", () -> Navigator.getCurrentPosition() != 8);
        return activity;
    }

    /** Stores the seed's member as signed in, as a sign-in leaves it. */
    protected static void signInDemoMember() {
        Context context = app();
        PrefsHelper.putString(context, PrefsHelper.USER_ID, "1");
        PrefsHelper.setLoggedIn(context);
    }

    protected static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Runs the main looper, moving its clock on by the given milliseconds. */
    protected static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Idles the main looper until the condition holds, while the backend answers on its threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            idle(100);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the dashboard drawer's slide finish, running its scroll steps as the display's frames would. */
    protected static void settleDrawer() {
        for (int i = 0; i < 5; i++) {
            idle(300);
            Navigator.getDrawer().computeScroll();
        }
        idle(0);
    }

    protected static Fragment current() {
        return Navigator.getCurrentFragment();
    }

    protected static <T extends View> T view(int id) {
        return current().getView().findViewById(id);
    }

    protected static void click(int id) {
        View view = view(id);
        view.performClick();
        idle(0);
    }

    /** The text of the app's last toast, or null when none was shown. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txtToastMsg)).getText().toString();
    }

    /** Posts a url-encoded form straight to the backend (e.g. "user-info", "member_id=1"), as a set-up or check. */
    protected static com.google.gson.JsonObject backend(String endpoint, String form) throws IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("ralreto.baseUrl") + "api/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try (java.io.Reader reply = new java.io.InputStreamReader(connection.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(reply).getAsJsonObject();
        }
    }
}
