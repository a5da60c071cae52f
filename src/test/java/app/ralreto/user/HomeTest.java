/*
 * A single test walks the home screen's two tabs. The first lists gyms near the stored location in
 * nearest-first order. The second shows the promotional banners and six cards, each of which opens
 * a screen at its own navigator position. Pressing back from each screen must return to home with
 * the second tab still selected.
 */
package app.ralreto.user;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;

import java.util.Arrays;

import app.ralreto.user.fragments.HealthMonitorFragment;
import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.MyClassFragment;
import app.ralreto.user.fragments.MyDietFragment;
import app.ralreto.user.fragments.MyTrackRecordFragment;
import app.ralreto.user.fragments.NotificationsFragment;
import app.ralreto.user.fragments.QrCodeFragment;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTest {

    @Test
    public void homeListsTheNearestGymsAndItsCardsOpenTheirScreens() {
        signInDemoMember();
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment);
        assertEquals("Gyms Nearby", title());
        // By the time home shows, this latitude is in preferences and is the location the nearby
        // list is measured from.
        assertEquals("12.9716", PrefsHelper.getString(app(), PrefsHelper.LATITUDE));

        // Within the backend's radius of the stored location, nearest first; the Mumbai gym is not listed.
        assertEquals(Arrays.asList("Iron Temple Fitness | 12 MG Road, Near Metro Station, Bengaluru",
                "Lotus Yoga Studio | 80 Feet Road, Koramangala, Bengaluru"),
                shownRows(activity.findViewById(R.id.gymListRecycler), R.id.txtGymName, R.id.txtGymAddrs));

        ((ViewPager) view(R.id.homePager)).setCurrentItem(1);
        // Idling lets the page change finish, and the toolbar title follows the selected tab.
        idle(0);
        assertEquals("Home", title());
        ViewPager banners = activity.findViewById(R.id.bannerPager);
        assertEquals(2, banners.getAdapter().getCount());
        // The banner image list is kept in preferences.
        assertTrue(PrefsHelper.getString(app(), PrefsHelper.PROMOTIONAL_BANNER).contains("banner-yoga-week.png"));
        // Waits until the first banner page exists and shows a loaded image, using the image check
        // that QrCodeTest defines.
        waitFor("the first banner", () -> banners.getChildCount() > 0 && QrCodeTest.showsLoadedImage((ImageView) banners.getChildAt(0)));

        // Each row gives the card, the navigator position it opens and the fragment expected
        // there. The products card opens NotificationsFragment.
        Object[][] cards = {{R.id.cardMyClass, 14, MyClassFragment.class}, {R.id.cardMyTrackRecord, 15, MyTrackRecordFragment.class},
                {R.id.cardQRCode, 16, QrCodeFragment.class}, {R.id.cardMyDiet, 17, MyDietFragment.class},
                {R.id.cardHealthMonitor, 18, HealthMonitorFragment.class}, {R.id.cardProducts, 19, NotificationsFragment.class}};
        // Each card opens its screen; BACK comes home to the tab that was showing.
        for (Object[] card : cards) {
            activity.findViewById((Integer) card[0]).performClick();
            idle(0);
            assertEquals(card[1], Navigator.getCurrentPosition());
            assertEquals(card[2], current().getClass());
            activity.onBackPressed();
            idle(0);
            assertTrue(current() instanceof HomeFragment);
            // Back must restore tab 1, not reset home to its first tab.
            assertEquals(1, ((ViewPager) view(R.id.homePager)).getCurrentItem());
            assertEquals("Home", title());
        }
    }
}
