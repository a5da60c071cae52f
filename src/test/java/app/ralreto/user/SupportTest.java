/*
 * Drives the support screen for two members: one with a gym sends feedback through a dialog and
 * reaches both the app's and the gym's contacts, and one with no gym gets only toasts from the gym
 * cards while the app's own contact still works. Both tests first sign a member in, then call
 * openSupport. Started activities are read from the activity's shadow in order, and each
 * getNextStartedActivity call consumes one intent, so the reads must follow the order of the taps.
 */
package app.ralreto.user;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import java.io.IOException;

import app.ralreto.user.fragments.AppSupportFragment;
import app.ralreto.user.fragments.HelpAndSupportFragment;
import app.ralreto.user.fragments.HelpSupportFragment;
import app.ralreto.user.util.Navigator;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Support (31): feedback to the gym, the app's own support contact (34), the gym's contact (35). */
public class SupportTest extends AppTest {

    @Test
    public void feedbackReachesTheGymAndBothContactsCanBeCalledOrMailed() {
        signInDemoMember();
        openSupport();
        assertEquals("Support & Feedback", title());

        Dialog dialog = openDialog(R.id.cardFirmFeedback);
        // An empty submit is rejected inside the dialog: it only toasts, and the dialog stays
        // showing for another try.
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter Feedback", lastToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editFeedback)).setText("More squat racks, please");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The dialog closes as soon as the text is accepted, before any reply arrives, so the
        // thank-you toast has to be polled for.
        assertFalse(dialog.isShowing());
        waitFor("the backend to take the feedback", () -> "Thank you for sending the feedback.".equals(lastToast()));

        click(R.id.cardAppSupport);
        assertTrue(current() instanceof AppSupportFragment);
        assertEquals("App Support", title());
        click(R.id.img_phone);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The app's own number; the gym's number checked later differs, which shows the two
        // screens read different contacts.
        assertEquals("tel:+15550100", dial.getDataString());

        activity.onBackPressed();
        idle(0);
        // Back returns to the support menu at position 31, so the gym card is opened from the same
        // place as the first card.
        assertEquals(31, Navigator.getCurrentPosition());
        click(R.id.cardHelpMenu);
        assertTrue(current() instanceof HelpSupportFragment);
        assertEquals(35, Navigator.getCurrentPosition());
        assertEquals("Help & Support", title());
        click(R.id.img_phone);
        assertEquals("tel:9876500001", shadowOf(activity).getNextStartedActivity().getDataString());
        click(R.id.img_mail);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"irontemple@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void aMemberWithoutAGymGetsOnlyTheAppsSupport() throws IOException {
        signInNewMember();
        openSupport();

        // Keeping the latest dialog lets the later equality check prove that the feedback card
        // opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(R.id.cardFirmFeedback);
        assertEquals("No Gym has been assigned to you. Please join a gym to send feedback.", lastToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        click(R.id.cardHelpMenu);
        assertEquals("No Gym has been assigned to you. Please join a gym and get support.", lastToast());
        // The help card stays at position 31 without a gym, instead of moving on to 35 as it does
        // for the demo member.
        assertEquals(31, Navigator.getCurrentPosition());
        click(R.id.cardAppSupport);
        assertTrue(current() instanceof AppSupportFragment);
        click(R.id.img_mail);
        assertArrayEquals(new String[]{"support@example.com"},
                shadowOf(activity).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Null means nothing was queued after the mail intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private void openSupport() {
        launchPastSplash();
        drawer(R.id.nav_support_and_feedback);
        assertTrue(current() instanceof HelpAndSupportFragment);
    }
}
