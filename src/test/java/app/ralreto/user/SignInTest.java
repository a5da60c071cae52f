/*
 * Exercises the sign-in screen against the backend. The seed member's credentials open home, with
 * the drawer header and stored preferences filled. Local checks and a wrong password keep the
 * member on sign-in, signed out. The forgot-password dialog validates locally, closes after either
 * backend answer, and for a known email replaces the password. signIn and submit type into the
 * fields and tap, and submit also idles so local toasts are ready to read.
 */
package app.ralreto.user;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.LoginFragment;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTest {

    @Test
    public void signingInWithTheSeedMemberOpensTheDashboard() {
        toSignIn();
        // These credentials belong to the seeded member, whose user and partner ids are both 1, as
        // asserted below.
        signIn("demo@example.com", "demo123");
        waitFor("home", () -> current() instanceof HomeFragment && current().getView() != null);

        assertEquals(11, Navigator.getCurrentPosition());
        assertEquals("Gyms Nearby", Navigator.getTitleView().getText().toString());
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertEquals("Demo Member", ((TextView) drawer.getHeaderView(0).findViewById(R.id.txtMemberName)).getText().toString());
        assertTrue(PrefsHelper.isLoggedIn(activity));
        assertEquals("1", PrefsHelper.getString(activity, PrefsHelper.USER_ID));
        assertEquals("demo@example.com", PrefsHelper.getString(activity, PrefsHelper.EMAIL));
        assertEquals("1", PrefsHelper.getString(activity, PrefsHelper.PARTNER_ID));
        // The stored password must not contain the typed plain text.
        assertFalse(PrefsHelper.getString(activity, PrefsHelper.PASSWORD).contains("demo123"));
    }

    @Test
    public void theFormsChecksAndAWrongPasswordKeepTheMemberOnSignIn() {
        toSignIn();
        String[][] cases = {
                {"", "demo123", "Enter Email"},
                {"demo", "demo123", "Enter Valid Email"},
                {"demo@example.com", "", "Enter Password"},
                {"demo@example.com", "demo1", "Enter Password"},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            signIn(c[0], c[1]);
            // These checks toast without a backend call, so the latest toast is read at once; the
            // message names the failing case.
            assertEquals(c[0] + " / " + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }

        ShadowToast.reset();
        // The wrong password passes the local checks, so only the backend refuses it, and position
        // 9 holds.
        signIn("demo@example.com", "wrong-password");
        waitFor("the refusal", () -> lastToast() != null);
        assertEquals("Invalid email or password", lastToast());
        assertEquals(9, Navigator.getCurrentPosition());
        assertFalse(PrefsHelper.isLoggedIn(activity));
    }

    @Test
    public void forgotPasswordMailsAKnownMemberAndRefusesAnUnknownEmail() throws IOException {
        // A member of this test's own, so the seed member's password stays as it is for the others.
        String email = "acct.forgot@example.com";
        // An error flag of false on the API sign-up shows that the account exists before the
        // screen is used.
        assertFalse(RalretoApplication.getApiService().userSignUp("Forgetful Member", email, "9000000001", "Female",
                "first-pass", "", "android", "").execute().body().getError());
        toSignIn();

        Dialog dialog = openForgotPassword();
        String[][] checks = {{"", "Enter Email Id"}, {"acct.forgot", "Enter Valid Email Id"}};
        for (String[] c : checks) {
            ShadowToast.reset();
            submit(dialog, c[0]);
            assertEquals(c[1], lastToast());
            // Local checks leave the dialog open, while both backend answers below close it.
            assertTrue(dialog.isShowing());
        }

        ShadowToast.reset();
        submit(dialog, "nobody@example.com");
        waitFor("the refusal", () -> lastToast() != null);
        assertEquals("Email is not registered", lastToast());
        // The refusal closes the dialog, so a fresh one is opened for the next submit.
        assertFalse(dialog.isShowing());

        ShadowToast.reset();
        submit(openForgotPassword(), email);
        waitFor("the answer", () -> lastToast() != null);
        assertEquals("An email has been sent to your email.", lastToast());
        // The backend replaced the password it mailed.
        assertTrue(RalretoApplication.getApiService().userSignIn(email, "first-pass", "", "android", "")
                .execute().body().getError());
    }

    private void toSignIn() {
        launchPastSplash();
        waitFor("sign-in", () -> current() instanceof LoginFragment && current().getView() != null);
    }

    private static void signIn(String email, String password) {
        ((EditText) view(R.id.editEmail)).setText(email);
        ((EditText) view(R.id.editPassword)).setText(password);
        click(R.id.btnLogin);
    }

    private static Dialog openForgotPassword() {
        return openDialog(R.id.btnForgotPass);
    }

    private static void submit(Dialog dialog, String email) {
        ((EditText) dialog.findViewById(R.id.editEmail)).setText(email);
        dialog.findViewById(R.id.btnSubmit).performClick();
        // Runs the click's queued work so a local toast exists when the caller reads it.
        idle(0);
    }
}
