/*
 * Hosts the app's screens in one activity and routes the back key through Navigator's static
 * screen state. onCreate gives Navigator the fragment manager and opens screen 8. onBackPressed
 * then reads Navigator's current position and does one of three things: closes the drawer, shows a
 * parent screen, or, on a root screen, asks for a second press before leaving. Results from
 * started activities go to Navigator's current fragment, and onDestroy resets Navigator's static
 * state.
 */
package app.ralreto.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v7.app.AppCompatActivity;

import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

public class MainActivity extends AppCompatActivity {

    private Activity activity;
    /**
     * Set by the first back press on a root screen and cleared two seconds later; a second press
     * while it is set leaves the activity.
     */
    private boolean exitPressedOnce = false;

    /**
     * Two-step exit: the first press only sets the flag and shows a toast, and the Handler, made
     * on the main thread, clears the flag after 2000 ms, so only a second press within that window
     * reaches the default back handling.
     */
    private void handleBackPress(){
        if(exitPressedOnce){
            super.onBackPressed();
        }else {
            exitPressedOnce = true;
            AppUtils.showToast(activity,"Please click BACK again to exit");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressedOnce = false;
                }
            },2000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded to the fragment Navigator holds as current; other
        // results end at the super call.
        if (resultCode == Activity.RESULT_OK) {
            Navigator.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Logged-in and logged-out users move between different sets of screen ids, so the login
        // state picks the table; when logged in, an open drawer takes the press first and closes
        // without changing screens.
        if(PrefsHelper.isLoggedIn(activity)){
            // Each screen id leads back to the id of its parent screen
            if (Navigator.getDrawer() != null && Navigator.getDrawer().isDrawerOpen(GravityCompat.START)) {
                Navigator.getDrawer().closeDrawer(GravityCompat.START);
            }else if(Navigator.getCurrentPosition() == 13
                    || Navigator.getCurrentPosition() == 14
                    || Navigator.getCurrentPosition() == 15
                    || Navigator.getCurrentPosition() == 16
                    || Navigator.getCurrentPosition() == 17
                    || Navigator.getCurrentPosition() == 18
                    || Navigator.getCurrentPosition() == 19
                    || Navigator.getCurrentPosition() == 31
                    || Navigator.getCurrentPosition() == 32){
                Navigator.showScreen(11);
            }else if(Navigator.getCurrentPosition() == 20
                    || Navigator.getCurrentPosition() == 21
                    || Navigator.getCurrentPosition() == 22
                    || Navigator.getCurrentPosition() == 36
                    || Navigator.getCurrentPosition() == 37){
                Navigator.showScreen(15);
            }else if(Navigator.getCurrentPosition() == 24
                    || Navigator.getCurrentPosition() == 26
                    || Navigator.getCurrentPosition() == 28){
                Navigator.showScreen(18);
            }else if(Navigator.getCurrentPosition() == 29){
                Navigator.showScreen(18);
            }else if(Navigator.getCurrentPosition() == 30){
                // Ids chain over several presses: from 30 back shows 29, from 29 it shows 18, 18
                // sits in the first group and leads to 11, and at 11 back starts the two-press
                // exit.
                Navigator.showScreen(29);
            }else if(Navigator.getCurrentPosition() == 34
                    || Navigator.getCurrentPosition() == 35){
                Navigator.showScreen(31);
            }else if(Navigator.getCurrentPosition() == 33){
                Navigator.showScreen(32);
            }else if(Navigator.getCurrentPosition() == 23){
                Navigator.showScreen(14);
            }else if(Navigator.getCurrentPosition() == 38){
                Navigator.showScreen(14);
            }else if(Navigator.getCurrentPosition() == 39){
                Navigator.showScreen(14);
            }else if(Navigator.getCurrentPosition() == 40){
                Navigator.showScreen(23);
            }else if(Navigator.getCurrentPosition() == 41){
                Navigator.showScreen(38);
            }else if(Navigator.getCurrentPosition() == 42){
                Navigator.showScreen(39);
            }else if(Navigator.getCurrentPosition() == 43){
                Navigator.showScreen(41);
            }else if(Navigator.getCurrentPosition() == 44){
                Navigator.showScreen(42);
            }else if(Navigator.getCurrentPosition() == 25
                    || Navigator.getCurrentPosition() == 27
                    || Navigator.getCurrentPosition() == 46
                    || Navigator.getCurrentPosition() == 48){
                Navigator.showScreen(17);
            }else if(Navigator.getCurrentPosition() == 45){
                Navigator.showScreen(25);
            }else if(Navigator.getCurrentPosition() == 47){
                Navigator.showScreen(46);
            }
            else if(Navigator.getCurrentPosition() == 49){
                Navigator.showScreen(48);
            }
            else if(Navigator.getCurrentPosition() == 50){
                Navigator.showScreen(47);
            }else if(Navigator.getCurrentPosition() == 51){
                Navigator.showScreen(49);
            }else {
                // Only root ids 11 and 8 offer exit; any id not listed above ignores the press and
                // the screen stays as it is.
                if (Navigator.getCurrentPosition() == 11 || Navigator.getCurrentPosition() == 8) {
                    handleBackPress();
                }
            }
        }else {
            // Logged out, 8 and 9 are the exit points and 10 returns to 9 through showFragment;
            // any other id ignores back.
            if(Navigator.getCurrentPosition() == 8 || Navigator.getCurrentPosition() == 9){
                handleBackPress();
            }else if(Navigator.getCurrentPosition() == 10) {
                Navigator.showFragment(9);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept for the toast and PrefsHelper calls, which take an Activity.
        activity = this;
        // Navigator needs the activity's fragment manager before showFragment can place a screen in
        // main_frame; DashboardFragment2 registers the drawer.
        Navigator.setMainFragmentManager(getSupportFragmentManager());
        // Screen 8 is the first shown; back on it, logged in or out, goes to the two-press exit.
        Navigator.showFragment(8);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Navigator's fields are static and outlive this activity, so positions return to 0, the
        // current fragment is dropped and the fragment cache emptied; a later MainActivity then
        // starts from position 0 with an empty cache.
        Navigator.setCurrentPosition(0);
        Navigator.setSelectedPosition(0);
        Navigator.setCurrentFragment(null);
        Navigator.fragmentCache.clear();
    }
}
