/*
 * Checks the QR code card that is tapped on the home pager's second page. With the backend's code
 * stored, the screen loads that image into its first child view; with an empty stored code it only
 * toasts. openQrCode signs in, waits for home, overwrites the stored code when one is given, pages
 * over, clears toasts and taps the card.
 */
package app.ralreto.user;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.QrCodeFragment;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QrCodeTest extends AppTest {

    @Test
    public void theQrCardShowsTheMembersCodeFromTheBackend() throws IOException {
        openQrCode(null);
        assertEquals(16, Navigator.getCurrentPosition());
        assertTrue(current() instanceof QrCodeFragment);
        assertEquals("QR Code", title());
        // The URL comes directly from the user-info call, so both the stored preference and the
        // loaded image must match what the backend holds for member 1.
        String url = RalretoApplication.getApiService().getUserInfo("1").execute().body().getData().getQrCode();
        assertTrue(url, url.endsWith("/images/qr-1.png"));
        assertEquals(url, PrefsHelper.getString(app(), PrefsHelper.QR_CODE));
        ImageView code = (ImageView) ((ViewGroup) current().getView()).getChildAt(0);
        waitFor("the code's image", () -> showsLoadedImage(code));
    }

    @Test
    public void withoutAStoredCodeTheScreenSaysSo() {
        openQrCode("");
        assertTrue(current() instanceof QrCodeFragment);
        assertEquals("No QR Code Found", lastToast());
    }

    /** True once Glide has put the image it loaded (not its placeholder or error image) into the view. */
    static boolean showsLoadedImage(ImageView view) {
        Drawable drawable = view.getDrawable();
        // A crossfade wraps the result in a TransitionDrawable whose layer 1 is the new image, so
        // that layer is the one checked.
        if (drawable instanceof TransitionDrawable) drawable = ((TransitionDrawable) drawable).getDrawable(1);
        return drawable instanceof GlideBitmapDrawable;
    }

    /** Opens the QR code card from home, with the stored code replaced first when one is given. */
    private void openQrCode(String storedCode) {
        signInDemoMember();
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment);
        // A null argument keeps whatever code sign-in stored; any other value replaces it before
        // the card is tapped.
        if (storedCode != null) PrefsHelper.putString(app(), PrefsHelper.QR_CODE, storedCode);
        ((ViewPager) view(R.id.homePager)).setCurrentItem(1);
        idle(0);
        // Reset after paging so that lastToast sees only what the card shows.
        ShadowToast.reset();
        activity.findViewById(R.id.cardQRCode).performClick();
        idle(0);
    }
}
