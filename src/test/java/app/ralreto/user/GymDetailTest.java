/*
 * Robolectric tests that drive the gym detail screen against a live backend: opening a nearby gym
 * from home, joining it, the profile checks that come before a join, and booking an appointment
 * slot. Each test signs a member in, launches past the splash and taps a row of the nearby list
 * through openNearbyGym, which also clears the toast log. Every later check reads the latest
 * toast, screen texts or data fetched straight from the backend. The join test creates a fresh
 * member through the API, so the join starts from no gym. It then restarts the activity to show
 * the joined gym is kept in preferences.
 */
package app.ralreto.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.ralreto.user.api.UserApi;
import app.ralreto.user.fragments.GymDetailFragment;
import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.model.AppVersionResponse;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.util.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GymDetailTest extends AppTest {

    @Test
    public void aNearbyGymOpensItsDetailAndJoiningMakesItTheMembersGym() throws IOException {
        // A fresh member is needed because the demo member already belongs to a gym, as the
        // refusal checked in the second test shows.
        String memberId = newMemberWithoutGym();
        // Writing the id and the logged-in flag before launching lets the app start as this member
        // without going through sign-in.
        PrefsHelper.putString(app(), PrefsHelper.USER_ID, memberId);
        PrefsHelper.setLoggedIn(app());
        // Row 1 is the second-nearest gym, Lotus Yoga Studio, in the nearest-first order HomeTest
        // checks.
        openNearbyGym(1);
        assertEquals("Gym Detail", title());
        assertEquals(Arrays.asList("Lotus Yoga Studio", "Anita Rao", "lotus@example.com", "9876500002",
                "80 Feet Road, Koramangala, Bengaluru", "Karnataka", "India", "560034"), texts(R.id.txtGymName, R.id.txtOwner,
                R.id.txtEmail, R.id.txtMobile, R.id.txtAddress, R.id.txtState, R.id.txtCountry, R.id.txtPinCode));

        click(R.id.btnJoin);
        // The join reply arrives asynchronously, so this polls until any toast has been shown.
        waitFor("the join reply", () -> lastToast() != null);
        assertEquals("You have joined the Gym. Please visit the Gym for further details.", lastToast());
        // Reading the member back from the backend proves the join was stored, not merely
        // announced by the toast.
        AppVersionResponse.UserData info = memberInfo(memberId);
        assertEquals("2", info.getPartnerId());
        assertEquals("Lotus Yoga Studio", info.getPartnerFirmName());

        // The next start stores the joined gym as the member's.
        controller.pause().stop().destroy();
        // A new launch after the destroy makes the app load the member again, which is when the
        // gym fields reach preferences.
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment);
        assertEquals("2", PrefsHelper.getString(app(), PrefsHelper.PARTNER_ID));
        assertEquals("Lotus Yoga Studio", PrefsHelper.getString(app(), PrefsHelper.PARTNER_FIRM_NAME));
        assertEquals("lotus@example.com", PrefsHelper.getString(app(), PrefsHelper.PARTNER_EMAIL));
    }

    @Test
    public void joiningNeedsWeightAndBirthDateAndShowsTheBackendsRefusal() {
        signInDemoMember();
        openNearbyGym(0);
        // Each pair breaks one field: an empty or zero weight, or a birth date that is empty or
        // the literal text "null".
        String[][] incomplete = {{PrefsHelper.WEIGHT, ""}, {PrefsHelper.WEIGHT, "0"}, {PrefsHelper.DOB, ""}, {PrefsHelper.DOB, "null"}};
        for (String[] profile : incomplete) {
            // Both fields are reset to valid values on every pass, so each toast can only come
            // from the one field the pair then overwrites.
            PrefsHelper.putString(app(), PrefsHelper.WEIGHT, "72");
            PrefsHelper.putString(app(), PrefsHelper.DOB, "15-06-1990");
            PrefsHelper.putString(app(), profile[0], profile[1]);
            ShadowToast.reset();
            click(R.id.btnJoin);
            // The key and value are the assertion message, so a failure names the case that broke.
            assertEquals(profile[0] + " " + profile[1], "Please update your profile.", lastToast());
        }
        // The loop ends with DOB set to "null". Restoring it completes the profile, and weight is
        // still "72" from the last pass.
        PrefsHelper.putString(app(), PrefsHelper.DOB, "15-06-1990");
        ShadowToast.reset();
        click(R.id.btnJoin);
        waitFor("the join reply", () -> lastToast() != null);
        // The demo member has already joined this gym, so the backend refuses and its message is
        // shown as the toast.
        assertEquals("You have already joined this gym", lastToast());
    }

    @Test
    public void bookingSendsThePickedDayAndSlotAndABookedSlotIsRefused() {
        signInDemoMember();
        openNearbyGym(0);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        Dialog booking = openDialog(R.id.btnBookAppointment);
        assertEquals("Iron Temple Fitness", ((TextView) booking.findViewById(R.id.txtGymName)).getText().toString());
        // A fresh booking dialog shows today's date in the same dd-MM-yyyy form that day()
        // produces.
        assertEquals(day(Calendar.getInstance()), ((TextView) booking.findViewById(R.id.txtAppointmentDate)).getText().toString());
        pickDay(booking, tomorrow);
        assertEquals(day(tomorrow), ((TextView) booking.findViewById(R.id.txtAppointmentDate)).getText().toString());
        // A later day's slots start at midnight.
        assertEquals("12:00 AM - 12:30 AM", ((Spinner) booking.findViewById(R.id.spinTimeSlot)).getAdapter().getItem(0));
        // Slot position 2 is submitted, and the returned toast is the backend's reply.
        assertEquals("Appointment Booked Successfully", book(booking, 2));

        // The backend kept it: the same gym, day and slot is refused the second time.
        booking = openDialog(R.id.btnBookAppointment);
        // The reopened dialog starts on today again, so the same day has to be picked before the
        // same slot is sent.
        pickDay(booking, tomorrow);
        // The refusal appears as the app's generic error string, not as a backend message.
        assertEquals(app().getString(R.string.oops_error), book(booking, 2));
    }

    @Test
    public void aGymLeftBeforeTheJoinReplyBreaksOffOnlyShowsTheError() {
        signInDemoMember();
        openNearbyGym(0);
        // The join reply for member_join_partner fails only after the screen has been left. The
        // check below shows the late failure does not move the app off home.
        leaveBeforeTheReplyBreaks("member_join_partner", () -> click(R.id.btnJoin));
        assertTrue(current() instanceof HomeFragment);
    }

    /**
     * Selects the slot, submits and returns the first toast shown after submitting.
     */
    private static String book(Dialog booking, int slot) {
        ((Spinner) booking.findViewById(R.id.spinTimeSlot)).setSelection(slot);
        // Clearing the toast log first keeps the wait below from matching a toast left over from
        // an earlier step.
        ShadowToast.reset();
        booking.findViewById(R.id.btnSubmit).performClick();
        waitFor("the booking reply", () -> lastToast() != null);
        return lastToast();
    }

    /**
     * The pattern matches how the booking dialog shows its date, so the two strings compare equal.
     */
    private static String day(Calendar day) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(day.getTime());
    }

    /** Launches past the splash and opens the nearby list's row at the position, as a tap does. */
    private void openNearbyGym(int position) {
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment);
        RecyclerView gyms = activity.findViewById(R.id.gymListRecycler);
        shownRows(gyms, R.id.txtGymName);
        row(gyms, position).performClick();
        idle(0);
        // Navigator position 13 goes with GymDetailFragment, as the next check confirms.
        assertEquals(13, Navigator.getCurrentPosition());
        assertTrue(current() instanceof GymDetailFragment);
        // Clearing toasts here means join and booking assertions only see toasts raised after the
        // detail screen opened.
        ShadowToast.reset();
    }

    /**
     * Tapping the date field opens a DatePickerDialog, taken as the latest dialog. updateDate
     * takes the zero-based month that Calendar.MONTH gives, and confirming then idling lets the
     * dialog's date listener update the field.
     */
    private static void pickDay(Dialog booking, Calendar day) {
        booking.findViewById(R.id.txtAppointmentDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * Collects each view's text in the order the ids are given, so the expected list must follow
     * the same order.
     */
    private static List<String> texts(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(((TextView) view(id)).getText().toString());
        return texts;
    }

    /**
     * Calls the backend directly and blocks until its reply arrives.
     */
    private static AppVersionResponse.UserData memberInfo(String memberId) throws IOException {
        return RalretoApplication.getApiService().getUserInfo(memberId).execute().body().getData();
    }

    /** Signs up a member with a weight and a birth date but no gym, as sign-up and the profile update leave one. */
    private static String newMemberWithoutGym() throws IOException {
        UserApi api = RalretoApplication.getApiService();
        // nanoTime makes the email differ on every run, so sign-up never meets an address that is
        // already registered.
        String email = "member" + System.nanoTime() + "@example.com";
        String memberId = api.userSignUp("Gym Goer", email, "9000000001", "Female", "secret1", "", "", "")
                .execute().body().getData().getUserId();
        // Completing sign-up stores birth date 20-02-1995 and weight 60, the two fields a join
        // requires according to the second test.
        api.completeUserSignUp(memberId, "Gym Goer", email, "9000000001", "Female", "", "20-02-1995", "60",
                "", "", "", "", "", "", "", "", "", "", "").execute();
        return memberId;
    }
}
