package app.ralreto.user;

import org.junit.Test;

import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.LoginFragment;
import app.ralreto.user.util.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartUpTest extends AppTest {

    @Test
    public void splashLeadsANewMemberToSignIn() {
        launchPastSplash();
        waitFor("sign-in", () -> current() instanceof LoginFragment);
        System.out.println("Reached screen " + Navigator.getCurrentPosition() + ": " + current().getClass().getSimpleName());
        assertEquals(9, Navigator.getCurrentPosition());
    }

    @Test
    public void splashLeadsASignedInMemberToTheDashboard() {
        signInDemoMember();
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment);
        assertEquals(11, Navigator.getCurrentPosition());
    }
}
