/*
 * Exercises the drawer and title bar of the signed-in dashboard. Each drawer item opens its
 * fragment at a fixed position and sets the title, and a position no screen takes keeps the shown
 * screen. The menu icon opens the drawer at home and goes home elsewhere. Logout asks for
 * confirmation before clearing the stored session. Every test starts from home and reads state
 * back from Navigator and PrefsHelper.
 */
package app.ralreto.user;

import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import app.ralreto.user.fragments.HealthMonitorFragment;
import app.ralreto.user.fragments.HelpAndSupportFragment;
import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.LoginFragment;
import app.ralreto.user.fragments.MyClassFragment;
import app.ralreto.user.fragments.MyDietFragment;
import app.ralreto.user.fragments.MyTrackRecordFragment;
import app.ralreto.user.fragments.NotificationsFragment;
import app.ralreto.user.fragments.ProfileFragment;
import app.ralreto.user.fragments.QrCodeFragment;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class DashboardTest extends AppTest {

    @Test
    public void drawerItemsOpenTheirScreensAndSetTheHeaderTitle() {
        NavigationView drawer = toHome();
        // The drawer header shows the name and email of the demo member signed in by toHome.
        assertEquals("Demo Member", ((TextView) drawer.getHeaderView(0).findViewById(R.id.txtMemberName)).getText().toString());
        assertEquals("demo@example.com", ((TextView) drawer.getHeaderView(0).findViewById(R.id.txtUserEmail)).getText().toString());

        // Each row holds a menu id, the expected position, the fragment class and the title. Home
        // is last, so every other item is chosen while the drawer sits over a screen, and the loop
        // ends at position 11.
        Object[][] items = {
                {R.id.nav_my_track_record, 15, MyTrackRecordFragment.class, "My Track Record"},
                {R.id.nav_my_class, 14, MyClassFragment.class, "My Class"},
                {R.id.nav_my_diet, 17, MyDietFragment.class, "My Diet"},
                {R.id.nav_qr_code, 16, QrCodeFragment.class, "QR Code"},
                {R.id.nav_health_monitor, 18, HealthMonitorFragment.class, "Health Monitor"},
                {R.id.nav_products, 19, NotificationsFragment.class, "Products"},
                {R.id.nav_support_and_feedback, 31, HelpAndSupportFragment.class, "Support & Feedback"},
                {R.id.nav_profile, 32, ProfileFragment.class, "Profile"},
                {R.id.nav_home, 11, HomeFragment.class, "Gyms Nearby"},
        };
        for (Object[] item : items) {
            // The drawer is opened on every pass so the last assertion can prove that choosing an
            // item also closes it.
            Navigator.getDrawer().openDrawer(GravityCompat.START);
            settleDrawer();
            assertTrue(Navigator.getDrawer().isDrawerOpen(GravityCompat.START));
            // performIdentifierAction runs the same item-selected path as a tap; 0 passes no
            // flags.
            drawer.getMenu().performIdentifierAction((Integer) item[0], 0);
            settleDrawer();
            assertEquals(item[3].toString(), item[1], Navigator.getCurrentPosition());
            assertSame(item[2], current().getClass());
            assertTrue(current().isResumed());
            assertEquals(item[3], Navigator.getTitleView().getText().toString());
            assertFalse(Navigator.getDrawer().isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void aPositionThatNoScreenTakesKeepsTheShownScreensPosition() {
        signInDemoMember();
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment);
        // Position 12 has no row in the drawer table. The assertions require that asking for it
        // leaves both position 11 and HomeFragment unchanged.
        Navigator.showScreen(12);
        idle(0);
        assertEquals(11, Navigator.getCurrentPosition());
        assertTrue(current() instanceof HomeFragment);
    }

    @Test
    public void theMenuIconOpensTheDrawerAtHomeAndGoesBackElsewhere() {
        toHome();
        activity.findViewById(R.id.imgMenu).performClick();
        settleDrawer();
        assertTrue(Navigator.getDrawer().isDrawerOpen(GravityCompat.START));

        Navigator.getDrawer().closeDrawer(GravityCompat.START);
        // Away from home, at 15, the same menu icon acts as back: it returns to position 11 and
        // leaves the drawer closed.
        Navigator.showScreen(15);
        settleDrawer();
        activity.findViewById(R.id.imgMenu).performClick();
        settleDrawer();
        assertEquals(11, Navigator.getCurrentPosition());
        assertFalse(Navigator.getDrawer().isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void logoutAfterConfirmingKeepsOnlyTheDeviceValuesAndReturnsToSignIn() {
        NavigationView drawer = toHome();
        // The device values are written as recognisable strings and the latitude is read now, so
        // the end of the test can prove that logout kept them.
        PrefsHelper.putString(activity, PrefsHelper.DEVICE_ID, "device-acct");
        PrefsHelper.putString(activity, PrefsHelper.DEVICE_TOKEN, "token-acct");
        String latitude = PrefsHelper.getString(activity, PrefsHelper.LATITUDE);
        drawer.getMenu().performIdentifierAction(R.id.nav_my_track_record, 0);
        idle(1000);

        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        idle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling keeps the member logged in and leaves position 15 shown. Only the positive
        // button logs out.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(PrefsHelper.isLoggedIn(activity));
        assertEquals(15, Navigator.getCurrentPosition());

        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("sign-in", () -> current() instanceof LoginFragment && current().isResumed());

        assertEquals(9, Navigator.getCurrentPosition());
        assertFalse(PrefsHelper.isLoggedIn(activity));
        // After logout the preferences file named after app_name holds exactly these five device
        // and location keys. Any other key a session wrote must be gone.
        assertEquals(new HashSet<>(Arrays.asList(PrefsHelper.DEVICE_ID, PrefsHelper.DEVICE_TOKEN, PrefsHelper.DEVICE_TYPE,
                        PrefsHelper.LATITUDE, PrefsHelper.LONGITUDE)),
                activity.getSharedPreferences(activity.getString(R.string.app_name), 0).getAll().keySet());
        assertEquals("device-acct", PrefsHelper.getString(activity, PrefsHelper.DEVICE_ID));
        assertEquals("token-acct", PrefsHelper.getString(activity, PrefsHelper.DEVICE_TOKEN));
        assertEquals(latitude, PrefsHelper.getString(activity, PrefsHelper.LATITUDE));
        // Logout also empties Navigator's fragment cache, so no fragment from the session survives
        // it.
        assertEquals(0, Navigator.fragmentCache.size());
    }

    /**
     * Returns the NavigationView so tests can read its header and fire its menu items directly.
     */
    private NavigationView toHome() {
        signInDemoMember();
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment && current().isResumed());
        return activity.findViewById(R.id.nav_view);
    }
}
