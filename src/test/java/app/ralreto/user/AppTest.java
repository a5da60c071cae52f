package app.ralreto.user;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it is joined: MainActivity under Robolectric, Retrofit to the stand-in backend,
 * which is started once per test JVM on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (System.getProperty("ralreto.baseUrl") == null) {
            backend = Backend.start(0);
            System.setProperty("ralreto.baseUrl", backend.getBaseUrl());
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
        return launchUngranted();
    }

    /** Turns GPS on and launches MainActivity as the launcher does, with no permission granted. */
    protected MainActivity launchUngranted() {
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

    /** Signs up a member who has joined no gym, stores them as signed in and gives their id. */
    protected static String signInNewMember() throws IOException {
        String id = backend("user-signup", "name=New+Member&phone=9876500099&gender=Female&password=secret1&email=new"
                + System.nanoTime() + "%40example.com").getAsJsonObject("data").get("user_id").getAsString();
        PrefsHelper.putString(app(), PrefsHelper.USER_ID, id);
        PrefsHelper.setLoggedIn(app());
        return id;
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

    /** From home, picks the drawer's item and waits for the screen's answers. */
    protected static void drawer(int itemId) {
        pick(itemId);
        waitForAnswers();
    }

    /** From home, picks the drawer's item. */
    protected static void pick(int itemId) {
        waitFor("home", () -> current() instanceof HomeFragment);
        ((NavigationView) current().getActivity().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle(0);
    }

    /**
     * Opens a screen (or starts its request) while the backend holds the request to the endpoint,
     * leaves with BACK (the loading dialog takes the first), then lets the reply break off: the
     * screen that is gone only shows the error.
     */
    protected static void leaveBeforeTheReplyBreaks(String endpoint, Runnable open) {
        CountDownLatch hold = backend.hold(endpoint);
        open.run();
        ShadowDialog.getLatestDialog().onBackPressed();
        back();
        ShadowToast.reset();
        hold.countDown();
        waitFor("the error of " + endpoint, () -> app().getString(R.string.oops_error).equals(lastToast()));
    }

    protected static void openCard(int cardId, Class<?> screen) {
        click(cardId);
        assertEquals(screen, current().getClass());
        waitForAnswers();
    }

    protected static void back() {
        current().getActivity().onBackPressed();
        idle(0);
    }

    /** Waits until no loading dialog shows, that is, until the backend has answered. */
    protected static void waitForAnswers() {
        waitFor("the backend's answers", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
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

    protected static String title() {
        return Navigator.getTitleView().getText().toString();
    }

    protected static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Lays the list out and gives each row's texts of the given views, trimmed and joined by " | ". */
    protected static List<String> rows(RecyclerView list, int... textIds) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (int id : textIds) {
                texts.add(((TextView) row(list, i).findViewById(id)).getText().toString().trim());
            }
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    /** Waits until the list shows an answer's rows, then gives them as rows does. */
    protected static List<String> shownRows(RecyclerView list, int... textIds) {
        waitFor("the list's rows", () -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        return rows(list, textIds);
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the button and gives the dialog it opened. */
    protected static Dialog openDialog(int buttonId) {
        click(buttonId);
        return ShadowDialog.getLatestDialog();
    }

    protected static void submitExpecting(Dialog dialog, String toast) {
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(toast, lastToast());
        assertTrue(dialog.isShowing());
    }

    /** Picks the time in the picker that the field opens, as the member does. */
    protected static void pickTime(TextView field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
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
