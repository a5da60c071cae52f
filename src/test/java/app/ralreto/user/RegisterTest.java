/*
 * Exercises sign-up, reached from the sign-in screen. A valid form creates a member and opens the
 * signed-in home. Each invalid field, and an email already taken, keeps the form open with its own
 * toast. The terms link opens TermsConditions. fill sets every field and taps register, so each
 * case drives the whole form. Success is confirmed against the backend by signing in with the new
 * email and password.
 */
package app.ralreto.user;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.LoginFragment;
import app.ralreto.user.fragments.RegisterFragment;
import app.ralreto.user.model.AppVersionResponse;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {

    @Test
    public void signingUpWithANewEmailOpensTheSignedInDashboard() throws IOException {
        toRegister();
        // Gender index 2 is the one stored as Female, as the GENDER check below shows.
        fill("Acct Newcomer", "acct.new@example.com", "9123456780", 2, "secret1", true);
        waitFor("home", () -> current() instanceof HomeFragment && current().getView() != null);

        assertEquals(11, Navigator.getCurrentPosition());
        assertTrue(PrefsHelper.isLoggedIn(activity));
        assertEquals("Female", PrefsHelper.getString(activity, PrefsHelper.GENDER));
        assertEquals("Acct Newcomer", PrefsHelper.getString(activity, PrefsHelper.OWNER_NAME));
        // A new member gets an id other than the seeded member's 1.
        assertNotEquals("1", PrefsHelper.getString(activity, PrefsHelper.USER_ID));
        // The stored password must not contain the typed plain text.
        assertFalse(PrefsHelper.getString(activity, PrefsHelper.PASSWORD).contains("secret1"));
        // The backend kept the member: the new email and password sign in.
        AppVersionResponse kept = RalretoApplication.getApiService()
                .userSignIn("acct.new@example.com", "secret1", "", "android", "").execute().body();
        // An error flag of false on this API sign-in shows the member was created; its id and
        // phone must match what the app stored and what was typed.
        assertFalse(kept.getError());
        assertEquals(PrefsHelper.getString(activity, PrefsHelper.USER_ID), kept.getData().getUserId());
        assertEquals("9123456780", kept.getData().getPhone());
    }

    @Test
    public void theFormsChecksAndATakenEmailAreRefused() {
        toRegister();
        Object[][] cases = {
                {"", "acct.check@example.com", "9123456781", 1, "secret1", true, "Enter Member Name"},
                {"Acct Check", "", "9123456781", 1, "secret1", true, "Enter Email"},
                {"Acct Check", "acct.check", "9123456781", 1, "secret1", true, "Enter Valid Email"},
                {"Acct Check", "acct.check@example.com", "", 1, "secret1", true, "Enter Phone"},
                {"Acct Check", "acct.check@example.com", "912345678", 1, "secret1", true, "Enter Valid Phone"},
                {"Acct Check", "acct.check@example.com", "9123456781", 0, "secret1", true, "Select Gender"},
                {"Acct Check", "acct.check@example.com", "9123456781", 1, "12345", true, "Enter Password"},
                {"Acct Check", "acct.check@example.com", "9123456781", 1, "secret1", false, "Please Accept Terms and Conditions"},
                {"Acct Check", "Demo@Example.com", "9123456781", 1, "secret1", true, "Email already registered"},
        };
        for (Object[] c : cases) {
            ShadowToast.reset();
            fill((String) c[0], (String) c[1], (String) c[2], (Integer) c[3], (String) c[4], (Boolean) c[5]);
            // Local checks toast at once, but the taken email needs the backend's reply, so every
            // case waits for a toast.
            waitFor("the answer to " + c[6], () -> lastToast() != null);
            assertEquals(c[6], lastToast());
            // Position 10 holds after every case, so no refused form moves on.
            assertEquals(10, Navigator.getCurrentPosition());
        }
        // After all cases, nobody is signed in.
        assertFalse(PrefsHelper.isLoggedIn(activity));
    }

    @Test
    public void theTermsLinkOpensTheTermsWhoseBackFinishesThem() {
        toRegister();
        click(R.id.txtTermsCond);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsConditions.class.getName(), started.getComponent().getClassName());

        TermsConditions terms = Robolectric.buildActivity(TermsConditions.class, started).setup().get();
        terms.findViewById(R.id.imgBack).performClick();
        // The back arrow finishes the terms activity, and RegisterFragment stays current beneath
        // it.
        assertTrue(terms.isFinishing());
        assertTrue(current() instanceof RegisterFragment);
    }

    private void toRegister() {
        launchPastSplash();
        waitFor("sign-in", () -> current() instanceof LoginFragment && current().getView() != null);
        click(R.id.btnRegister);
        waitFor("sign-up", () -> current() instanceof RegisterFragment && current().getView() != null);
    }

    private static void fill(String name, String email, String phone, int gender, String password, boolean terms) {
        ((EditText) view(R.id.editOwnerName)).setText(name);
        ((EditText) view(R.id.editEmail)).setText(email);
        ((EditText) view(R.id.editPhone)).setText(phone);
        ((Spinner) view(R.id.spinGender)).setSelection(gender);
        ((EditText) view(R.id.editPassword)).setText(password);
        ((CheckBox) view(R.id.checkTandC)).setChecked(terms);
        // Runs queued work after the field changes and before the tap reads them.
        idle(0);
        click(R.id.btnRegister);
    }
}
