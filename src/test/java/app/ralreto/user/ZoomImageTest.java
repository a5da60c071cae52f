/*
 * Follows an activity image from the member's activity screen to the zoom screen. The tap must
 * start ZoomImageActivity with the image's URL. That activity is then built from the same intent,
 * must load the image and must finish when close is tapped. The activity screen is reached by
 * position 36, and only after home has shown.
 */
package app.ralreto.user;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.MyActivityFragment;
import app.ralreto.user.util.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZoomImageTest extends AppTest {

    @Test
    public void tappingAnActivityImageZoomsItAndCloseEndsTheScreen() {
        signInDemoMember();
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment);
        Navigator.showScreen(36);
        idle(0);
        assertTrue(current() instanceof MyActivityFragment);
        ImageView image = view(R.id.imgActivity);
        // The image's click listener is set only once the activity data has arrived, so its
        // presence is the signal to tap.
        waitFor("the member's activity", image::hasOnClickListeners);
        image.performClick();

        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        assertTrue(zoom.getStringExtra("image").endsWith("/images/activity-strength.png"));
        // The started intent is reused to build the zoom screen, so it receives the same image
        // extra.
        ActivityController<ZoomImageActivity> screen = Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup();
        ImageView zoomed = screen.get().findViewById(R.id.imgZoom);
        waitFor("the zoomed image", () -> QrCodeTest.showsLoadedImage(zoomed));
        screen.get().findViewById(R.id.imgClose).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }
}
