/*
 * Checks where the BACK key leads. Each screen returns to the screen that opened it. An open
 * drawer closes before any screen changes. Two presses at home within the window finish the
 * activity. Sign-up returns to sign-in. Each test first reaches a known screen through the shared
 * sign-in and launch helpers, then moves Navigator positions and reads back the current position
 * and the shown fragment. The main test is driven by the OPENED_BY table, so a new screen needs
 * its pair added there.
 */
package app.ralreto.user;

import android.support.v4.view.GravityCompat;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.LoginFragment;
import app.ralreto.user.fragments.MyTrackRecordFragment;
import app.ralreto.user.model.CategoryItem;
import app.ralreto.user.model.CategoryNode;
import app.ralreto.user.model.GymSearchResponse;
import app.ralreto.user.util.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackKeyTest extends AppTest {

    private static final String EXIT_TOAST = "Please click BACK again to exit";

    /** Each position and the position of the screen (or list) that opens it. */
    private static final int[][] OPENED_BY = {
            {13, 11}, {14, 11}, {15, 11}, {16, 11}, {17, 11}, {18, 11}, {19, 11}, {31, 11}, {32, 11},
            {20, 15}, {21, 15}, {22, 15}, {36, 15}, {37, 15},
            {24, 18}, {26, 18}, {28, 18}, {29, 18}, {30, 29},
            {34, 31}, {35, 31}, {33, 32},
            {23, 14}, {38, 14}, {39, 14}, {40, 23}, {41, 38}, {42, 39}, {43, 41}, {44, 42},
            {25, 17}, {27, 17}, {46, 17}, {48, 17}, {45, 25}, {47, 46}, {49, 48}, {50, 47}, {51, 49},
    };

    @Test
    public void backFromEachScreenLeadsToTheScreenThatOpenedIt() {
        toHome();
        // The hand-offs the lists set before they open the detail screens.
        Gson gson = new Gson();
        // Gson fills the model classes from small JSON, the way a reply would. The lists start
        // empty, so the detail screens open with no rows.
        Navigator.setGym(gson.fromJson("{\"data\":[{\"id\":\"1\",\"firm_name\":\"Iron Gym\"}]}",
                GymSearchResponse.class).getData().get(0));
        Navigator.setCategoryItem(gson.fromJson("{\"name\":\"Squats\",\"description\":\"Legs\"}", CategoryItem.class));
        Navigator.setItemModel(gson.fromJson("{\"name\":\"Oats\",\"description\":\"Breakfast\"}", CategoryNode.class));
        Navigator.setRecordList(new ArrayList<>());
        Navigator.setItemList(new ArrayList<>());
        Navigator.setEntryList(new ArrayList<>());
        Navigator.setSlotList(new ArrayList<>());

        for (int[] rule : OPENED_BY) {
            // The loop switches to the opener only when it is not already shown. An opener that is
            // already on screen keeps the instance whose class is compared after BACK.
            if (Navigator.getCurrentPosition() != rule[1]) {
                Navigator.showScreen(rule[1]);
                idle(0);
            }
            // The opener's class is recorded before the child opens. The check then covers the
            // fragment that BACK restores, not only the position number.
            Class<?> opener = current().getClass();
            Navigator.showScreen(rule[0]);
            idle(0);
            activity.onBackPressed();
            idle(0);
            assertEquals("BACK from " + rule[0], rule[1], Navigator.getCurrentPosition());
            assertEquals("BACK from " + rule[0], opener, current().getClass());
            // A resumed opener shows that the back step has fully completed, not just that the
            // position number changed.
            assertTrue("BACK from " + rule[0], current().isResumed());
        }
    }

    @Test
    public void anOpenDrawerClosesFirst() {
        toHome();
        Navigator.showScreen(15);
        Navigator.getDrawer().openDrawer(GravityCompat.START);
        settleDrawer();
        assertTrue(Navigator.getDrawer().isDrawerOpen(GravityCompat.START));

        // The first BACK only closes the drawer and leaves MyTrackRecordFragment (position 15) in
        // place. Only the second press leaves it for home.
        activity.onBackPressed();
        settleDrawer();
        assertFalse(Navigator.getDrawer().isDrawerOpen(GravityCompat.START));
        assertTrue(current() instanceof MyTrackRecordFragment);

        activity.onBackPressed();
        idle(0);
        assertTrue(current() instanceof HomeFragment);
    }

    @Test
    public void backTwiceWithinTwoSecondsAtHomeExits() {
        toHome();
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(EXIT_TOAST, lastToast());
        assertFalse(activity.isFinishing());

        // 2001 ms is just past the two-second window, so the next press counts as a new first
        // press and only toasts. The press 1900 ms later falls inside the new window and finishes
        // the activity.
        idle(2001);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("after the window the first BACK only toasts again", EXIT_TOAST, lastToast());
        assertFalse(activity.isFinishing());

        idle(1900);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutBackFromSignUpReturnsToSignIn() {
        launchPastSplash();
        // No member is signed in, so launch lands on sign-in (position 9), and the register button
        // moves to sign-up (position 10).
        waitFor("sign-in", () -> current() instanceof LoginFragment && current().getView() != null);
        click(R.id.btnRegister);
        assertEquals(10, Navigator.getCurrentPosition());

        activity.onBackPressed();
        idle(0);
        assertEquals(9, Navigator.getCurrentPosition());
        assertTrue(current() instanceof LoginFragment && current().isResumed());
    }

    /**
     * Signing in before launch makes the splash lead to home. The wait for a resumed HomeFragment
     * means later showScreen calls start from position 11.
     */
    private void toHome() {
        signInDemoMember();
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment && current().isResumed());
    }
}
