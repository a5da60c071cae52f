/*
 * Checks the track record screen and its five cards for the seeded demo member and for a member
 * with no gym. The expected attendance marks, counts, plan period and target row are recomputed
 * from today's date, the 40-day join offset and the gym's weekday pattern, so the expectations
 * follow the clock. The other tests cover three further cases: a calendar cell reused for another
 * day, replies that break off after their screen is left, and the messages and input checks a
 * member without a gym meets.
 */
package app.ralreto.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.ralreto.user.adapters.CalendarAdapter;
import app.ralreto.user.fragments.AttendanceFragment;
import app.ralreto.user.fragments.FeesPaidFragment;
import app.ralreto.user.fragments.MyActivityFragment;
import app.ralreto.user.fragments.MyPlanFragment;
import app.ralreto.user.fragments.MyTrackRecordFragment;
import app.ralreto.user.fragments.TargetFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TrackRecordTest extends AppTest {

    /**
     * The US locale keeps month abbreviations in English whatever the default locale is.
     */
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
        // The grid can also hold days of other months, so each cell is checked but only this
        // month's days are counted.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            LocalDate day = ((Date) grid.getAdapter().getItem(i)).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            // A day is recorded from the join day up to yesterday, and today is left out. Attended
            // means recorded and on one of the gym's weekdays. Example: with the join 40 days
            // back, a Wednesday 10 days ago is recorded but absent, and a Monday 45 days ago is
            // not recorded at all.
            boolean recorded = !day.isBefore(joined) && day.isBefore(today), attended = recorded && gymDays.contains(day.getDayOfWeek());
            if (recorded && day.getMonth() == today.getMonth()) {
                if (attended) present++; else absent++;
            }
            // Past days get a circle, green where attended; today's is left out, the day is not over.
            View circle = grid.getAdapter().getView(i, null, grid).findViewById(R.id.event_id);
            if (!day.equals(today)) {
                // Any past day that was not attended expects the absent circle, including days
                // before joining that are not counted. Future days expect no background, and a
                // missing background is read as 0 so it can be compared. The day's text names the
                // failing cell.
                assertEquals(day.toString(), attended ? R.drawable.circle_bg_present : day.isBefore(today) ? R.drawable.circle_bg_absent : 0,
                        circle.getBackground() == null ? 0 : shadowOf(circle.getBackground()).getCreatedFromResId());
            }
        }
        // Both counts are joined into one string so a mismatch shows the two numbers together.
        assertEquals(present + " " + absent, text(R.id.txtPresentCount) + " " + text(R.id.txtAbsentCount));
        back();

        openCard(R.id.cardFeesPaid, FeesPaidFragment.class);
        // There is one row for each 30-day period begun since joining. Forty days in, that is day
        // 0 and day 30, so the test expects two identical rows.
        assertEquals(Arrays.asList("Monthly Fitness | 1 Month | Rs 1500", "Monthly Fitness | 1 Month | Rs 1500"),
                rows(view(R.id.feesRecycler), R.id.txtPlanName, R.id.txtPlanValidity, R.id.txtAmount));
        back();
        openCard(R.id.cardMyActivity, MyActivityFragment.class);
        assertEquals("Strength Training", text(R.id.txtActivityName));
        assertTrue(text(R.id.txtActivityDesc).startsWith("Free weights and machines"));
        back();
        // The package runs in 30-day periods from the joining day: the second one is running.
        openCard(R.id.cardMyPlans, MyPlanFragment.class);
        // Worked numbers: 40 days in, 40 / 30 gives period 1, so the start is joined plus 30 and
        // the end is joined plus 59, the period's 30th day.
        assertEquals(Arrays.asList("Monthly Fitness", "Rs 1500", "Active", joined.plusDays(30).format(SHOWN), joined.plusDays(59).format(SHOWN)),
                Arrays.asList(text(R.id.txtPlanName), text(R.id.txtPlanPrice), text(R.id.txtPlanStatus), text(R.id.txtStartDate), text(R.id.txtEndDate)));
        back();

        openCard(R.id.cardTarget, TargetFragment.class);
        Dialog dialog = openDialog(R.id.btnAddTarget);
        // nanoTime makes the title unique, so the contains check below finds this run's row even
        // when other target rows exist.
        String title = "Run 5 km " + System.nanoTime();
        ((TextView) dialog.findViewById(R.id.editTarget)).setText(title);
        LocalDate due = today.plusDays(30);
        dialog.findViewById(R.id.txtTargetDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, hence the minus one.
        picker.updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitForAnswers();
        // Each row's five fields are joined with " | ". The expected text is the due date split
        // into day, month and year, followed by the creation date, which is today.
        assertTrue(rows(view(R.id.targetRecycler), R.id.txtTarget, R.id.txtDate, R.id.txtMonth, R.id.txtYear, R.id.txtCreated).contains(
                title + " | " + due.format(DateTimeFormatter.ofPattern("dd | MMM | yyyy | ", Locale.US)) + today.format(SHOWN)));
    }

    @Test
    public void aCalendarCellReusedForALaterDayLosesTheEarlierDaysMark() {
        Calendar yesterday = Calendar.getInstance(), tomorrow = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        CalendarAdapter adapter = new CalendarAdapter(app(), Arrays.asList(yesterday.getTime(), tomorrow.getTime()),
                Calendar.getInstance(), new ArrayList<>(), null, null);
        GridView grid = new GridView(app());
        View cell = adapter.getView(0, null, grid);
        assertEquals(R.drawable.circle_bg_absent, shadowOf(cell.findViewById(R.id.event_id).getBackground()).getCreatedFromResId());
        // Passing the used cell back as convertView must return that same view, and rendering
        // tomorrow into it must clear yesterday's circle and not leave the date text white.
        assertEquals(cell, adapter.getView(1, cell, grid));
        assertNull(cell.findViewById(R.id.event_id).getBackground());
        assertNotEquals(app().getColor(R.color.white), ((TextView) cell.findViewById(R.id.calendar_date_id)).getCurrentTextColor());
    }

    @Test
    public void screensLeftBeforeTheirReplyBreaksOffOnlyShowTheError() {
        signInDemoMember();
        launchPastSplash();
        drawer(R.id.nav_my_track_record);
        Object[][] cards = {{R.id.cardFeesPaid, "member-fees-info"}, {R.id.cardMyActivity, "member-activity-info"},
                {R.id.cardMyPlans, "member-activity-info"}, {R.id.cardTarget, "get-member-target"}};
        for (Object[] card : cards) {
            leaveBeforeTheReplyBreaks((String) card[1], () -> click((Integer) card[0]));
            assertTrue(current() instanceof MyTrackRecordFragment);
            // Outstanding replies are allowed to finish before the next card, so each held reply
            // is checked on its own.
            waitForAnswers();
        }
    }

    @Test
    public void aMemberWithoutAGymGetsTheBackendsMessagesAndTheTargetDialogChecksItsInput() throws IOException {
        signInNewMember();
        launchPastSplash();
        drawer(R.id.nav_my_track_record);
        openCard(R.id.cardAttendance, AttendanceFragment.class);
        // A member without a gym has no attendance rows, so both counts are zero.
        assertEquals("0 0", text(R.id.txtPresentCount) + " " + text(R.id.txtAbsentCount));
        Object[][] cards = {{R.id.cardFeesPaid, FeesPaidFragment.class, "No plan assigned"}, {R.id.cardMyActivity, MyActivityFragment.class,
                "No plan assigned"}, {R.id.cardMyPlans, MyPlanFragment.class, "No Plan Assigned"}, {R.id.cardTarget, TargetFragment.class, "No records found"}};
        for (Object[] card : cards) {
            // Back first leaves the attendance card and then each card before, so every card is
            // opened from the track record screen.
            back();
            openCard((Integer) card[0], (Class<?>) card[1]);
            assertEquals(card[2], lastToast());
        }
        Dialog dialog = openDialog(R.id.btnAddTarget);
        // The title is checked before the date, so the date message appears only once a title has
        // been typed.
        submitExpecting(dialog, "Enter Target");
        ((TextView) dialog.findViewById(R.id.editTarget)).setText("Touch toes");
        submitExpecting(dialog, "Select Target Date");
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
