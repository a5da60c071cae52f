package app.ralreto.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ralreto.user.fragments.AttendanceFragment;
import app.ralreto.user.fragments.FeesPaidFragment;
import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.MyActivityFragment;
import app.ralreto.user.fragments.MyPlanFragment;
import app.ralreto.user.fragments.MyTrackRecordFragment;
import app.ralreto.user.fragments.TargetFragment;
import app.ralreto.user.util.PrefsHelper;
import app.ralreto.user.views.LoadingDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackRecordTest extends AppTest {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    @Test
    public void trackRecordShowsTheGymsAttendanceFeesActivityAndPlanAndKeepsATarget() {
        signInDemoMember();
        launchPastSplash();
        drawer(R.id.nav_my_track_record);
        assertTrue(current() instanceof MyTrackRecordFragment);

        // The seed member joined gym 1 (present Mon, Tue, Thu, Fri, Sat) 40 days ago.
        LocalDate today = LocalDate.now(), joined = today.minusDays(40);
        List<DayOfWeek> gymDays = Arrays.asList(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY, DayOfWeek.SATURDAY);
        openCard(R.id.cardAttendance, AttendanceFragment.class);
        int present = 0, absent = 0;
        GridView grid = view(R.id.calendarGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            LocalDate day = ((Date) grid.getAdapter().getItem(i)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            boolean recorded = !day.isBefore(joined) && day.isBefore(today), attended = recorded && gymDays.contains(day.getDayOfWeek());
            if (recorded && day.getMonth() == today.getMonth()) {
                if (attended) present++; else absent++;
            }
            // Past days get a circle, green where attended; today's is left out, the day is not over.
            View circle = grid.getAdapter().getView(i, null, grid).findViewById(R.id.event_id);
            if (!day.equals(today)) {
                assertEquals(day.toString(), attended ? R.drawable.circle_bg_present : day.isBefore(today) ? R.drawable.circle_bg_absent : 0,
                        circle.getBackground() == null ? 0 : shadowOf(circle.getBackground()).getCreatedFromResId());
            }
        }
        assertEquals(present + " " + absent, text(R.id.txtPresentCount) + " " + text(R.id.txtAbsentCount));
        back();

        openCard(R.id.cardFeesPaid, FeesPaidFragment.class);
        assertEquals(Arrays.asList("Monthly Fitness | 1 Month | Rs 1500", "Monthly Fitness | 1 Month | Rs 1500"),
                rows(view(R.id.feesRecycler), R.id.txtPlanName, R.id.txtPlanValidity, R.id.txtAmount));
        back();
        openCard(R.id.cardMyActivity, MyActivityFragment.class);
        assertEquals("Strength Training", text(R.id.txtActivityName));
        assertTrue(text(R.id.txtActivityDesc).startsWith("Free weights and machines"));
        back();
        // The package runs in 30-day periods from the joining day: the second one is running.
        openCard(R.id.cardMyPlans, MyPlanFragment.class);
        assertEquals(Arrays.asList("Monthly Fitness", "Rs, 1500", "Active", joined.plusDays(30).format(SHOWN), joined.plusDays(59).format(SHOWN)),
                Arrays.asList(text(R.id.txtPlanName), text(R.id.txtPlanPrice), text(R.id.txtPlanStatus), text(R.id.txtStartDate), text(R.id.txtEndDate)));
        back();

        openCard(R.id.cardTarget, TargetFragment.class);
        click(R.id.btnAddTarget);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String title = "Run 5 km " + System.nanoTime();
        ((TextView) dialog.findViewById(R.id.editTarget)).setText(title);
        LocalDate due = today.plusDays(30);
        dialog.findViewById(R.id.txtTargetDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitForAnswers();
        assertTrue(rows(view(R.id.targetRecycler), R.id.txtTarget, R.id.txtDate, R.id.txtMonth, R.id.txtYear, R.id.txtCreated).contains(
                title + " | " + due.format(DateTimeFormatter.ofPattern("dd | MMM | yyyy | ", Locale.US)) + today.format(SHOWN)));
    }

    @Test
    public void aMemberWithoutAGymGetsTheBackendsMessagesAndTheTargetDialogChecksItsInput() throws IOException {
        signInNewMember();
        launchPastSplash();
        drawer(R.id.nav_my_track_record);
        openCard(R.id.cardAttendance, AttendanceFragment.class);
        assertEquals("0 0", text(R.id.txtPresentCount) + " " + text(R.id.txtAbsentCount));
        Object[][] cards = {{R.id.cardFeesPaid, FeesPaidFragment.class, "No plan assigned"}, {R.id.cardMyActivity, MyActivityFragment.class,
                "No plan assigned"}, {R.id.cardMyPlans, MyPlanFragment.class, "No Plan Assigned"}, {R.id.cardTarget, TargetFragment.class, "No records found"}};
        for (Object[] card : cards) {
            back();
            openCard((Integer) card[0], (Class<?>) card[1]);
            assertEquals(card[2], lastToast());
        }
        click(R.id.btnAddTarget);
        Dialog dialog = ShadowDialog.getLatestDialog();
        submitExpecting(dialog, "Enter Target");
        ((TextView) dialog.findViewById(R.id.editTarget)).setText("Touch toes");
        submitExpecting(dialog, "Select Target Date");
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Signs up a member who has joined no gym and stores them as signed in. */
    static void signInNewMember() throws IOException {
        PrefsHelper.putString(app(), PrefsHelper.USER_ID, backend("user-signup", "name=New&phone=9876500099&gender=Female&password=secret1&email=new"
                + System.nanoTime() + "%40example.com").getAsJsonObject("data").get("user_id").getAsString());
        PrefsHelper.setLoggedIn(app());
    }

    static void drawer(int itemId) {
        waitFor("home", () -> current() instanceof HomeFragment);
        ((NavigationView) current().getActivity().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        idle(0);
        waitForAnswers();
    }

    static void openCard(int cardId, Class<?> screen) {
        click(cardId);
        assertEquals(screen, current().getClass());
        waitForAnswers();
    }

    static void back() {
        current().getActivity().onBackPressed();
        idle(0);
    }

    /** Waits until no loading dialog shows, that is, until the backend has answered. */
    static void waitForAnswers() {
        waitFor("the backend's answers", () -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Lays the list out and gives each row's texts of the given views, joined by " | ". */
    static List<String> rows(RecyclerView list, int... textIds) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (int id : textIds) {
                texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString().trim());
            }
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    static void submitExpecting(Dialog dialog, String toast) {
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals(toast, lastToast());
        assertTrue(dialog.isShowing());
    }

    /** Picks the time in the picker that the field opens, as the member does. */
    static void pickTime(TextView field, int hour, int minute) {
        field.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }
}
