/*
 * Tests for the health monitor's four logs (sleep, weight, blood pressure and protein), driven
 * through their add dialogs against the backend. Each test reaches the monitor from the drawer and
 * opens a card's screen. It adds or rejects entries through that screen's dialog and compares the
 * listed rows as texts joined by " | ". Expected dates use TODAY, because the backend stamps each
 * entry with the current day. One test calls the API directly to show that a protein sent with an
 * existing id replaces that entry.
 */
package app.ralreto.user;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.ralreto.user.api.UserApi;
import app.ralreto.user.fragments.AddProteinFragment;
import app.ralreto.user.fragments.BloodPressureFragment;
import app.ralreto.user.fragments.HealthMonitorFragment;
import app.ralreto.user.fragments.ProteinFragment;
import app.ralreto.user.fragments.SleepFragment;
import app.ralreto.user.fragments.WeightFragment;
import app.ralreto.user.model.ProteinResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HealthMonitorTest extends AppTest {

    /**
     * The pattern mirrors the three date views (day, month, year) joined by " | ", so rows can be
     * compared as one string. Locale.US keeps the month abbreviation in English whatever the
     * default locale is.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd | MMM | yyyy", Locale.US));

    @Test
    public void eachLogIsAddedThroughItsDialogAndListed() {
        openHealthMonitor();
        // Sleep hours as the screen works them out: over midnight and within a day.
        openCard(R.id.cardSleep, SleepFragment.class);
        // 22:00 to 06:00 crosses midnight and is 8:00 hours, while 09:00 to 17:30 is 8:30. Newest
        // entries list first, which is why the later sleep is row 0.
        addSleep(22, 0, 6, 0);
        addSleep(9, 0, 17, 30);
        assertEquals(Arrays.asList("09:00 AM - 05:30 PM | 08:30 | " + TODAY, "10:00 PM - 06:00 AM | 08:00 | " + TODAY),
                rows(view(R.id.sleepRecycler), R.id.txtTime, R.id.txtHours, R.id.txtDate, R.id.txtMonth, R.id.txtYear).subList(0, 2));
        back();

        openCard(R.id.cardWeight, WeightFragment.class);
        submit(R.id.btnAddweight, R.id.editWeight, "71.5");
        assertEquals("71.5 | " + TODAY, rows(view(R.id.weightRecycler), R.id.txtWeight, R.id.txtDate, R.id.txtMonth, R.id.txtYear).get(0));
        back();

        // The backend stamps the reading with its time, shown on a 12-hour clock.
        openCard(R.id.cardBloodPressure, BloodPressureFragment.class);
        // The reading's time is compared against the clock just before and just after submitting,
        // so a minute ticking over during the request still passes.
        DateTimeFormatter clock = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
        String before = LocalTime.now().format(clock);
        submit(R.id.btnAddBP, R.id.editBP, "118", R.id.editPulse, "72");
        String row = rows(view(R.id.bpRecycler), R.id.txtBP, R.id.txtPulse, R.id.txtDate, R.id.txtMonth, R.id.txtYear, R.id.txtCreated).get(0);
        // Removing the known reading and date leaves only the created time, which must equal one
        // of the two clock readings.
        assertTrue(row, Arrays.asList(before, LocalTime.now().format(clock)).contains(row.replace("118 | 72 | " + TODAY + " | ", "")));
        back();

        openCard(R.id.cardProtein, ProteinFragment.class);
        openCard(R.id.btnAddProtein, AddProteinFragment.class);
        // A unique brand makes the check fail if row 0 is an older entry rather than the one just
        // added.
        String brand = "Brand" + System.nanoTime();
        fillProtein(brand, "Whey Isolate", "Chocolate", "2", "30");
        ((Spinner) view(R.id.spinType)).setSelection(1);
        click(R.id.btnAddProtein);
        // Once the add succeeds the screen returns to the protein list, which loads again, hence
        // the second wait further down.
        waitForAnswers();
        assertEquals("Protein added successfully", lastToast());
        assertEquals(ProteinFragment.class, current().getClass());
        waitForAnswers();
        assertEquals(brand + " Whey Isolate | Chocolate | 2 Lbs | 30 Mg | Milk | " + TODAY, rows(view(R.id.proteinRecycler),
                R.id.txtName, R.id.txtDesc, R.id.txtWeight, R.id.txtScoopSize, R.id.txtTakingWith, R.id.txtDate, R.id.txtMonth, R.id.txtYear).get(0));
    }

    @Test
    public void eachLogChecksItsInputInOrder() {
        openHealthMonitor();
        openCard(R.id.cardSleep, SleepFragment.class);
        Dialog dialog = openDialog(R.id.btnAddSleep);
        // The start time is checked before the end time, so a dialog with neither set names the
        // start.
        submitExpecting(dialog, "Select Sleep Start Time");
        pickTime(dialog.findViewById(R.id.txtStartTime), 23, 0);
        submitExpecting(dialog, "Select Sleep End Time");
        dialog.findViewById(R.id.btnCancel).performClick();
        back();

        openCard(R.id.cardWeight, WeightFragment.class);
        dialog = openDialog(R.id.btnAddweight);
        submitExpecting(dialog, "Enter Weight");
        ((TextView) dialog.findViewById(R.id.editWeight)).setText("000");
        submitExpecting(dialog, "Weight must be greater than 0");
        ((TextView) dialog.findViewById(R.id.editWeight)).setText(".");
        submitExpecting(dialog, "Weight must be greater than 0");
        dialog.findViewById(R.id.btnCancel).performClick();
        back();

        openCard(R.id.cardBloodPressure, BloodPressureFragment.class);
        dialog = openDialog(R.id.btnAddBP);
        // Each row holds the blood pressure, the pulse and the toast expected. Pressure is fully
        // checked before pulse is looked at.
        String[][] readings = {{"", "", "Enter Blood Pressure"}, {"0", "", "Blood Pressure must be greater than 0"},
                {".", "", "Blood Pressure must be greater than 0"},
                {"120", "", "Enter Pulse"}, {"120", "0.0", "Pulse must be greater than 0"}, {"120", ".", "Pulse must be greater than 0"}};
        for (String[] reading : readings) {
            ((TextView) dialog.findViewById(R.id.editBP)).setText(reading[0]);
            ((TextView) dialog.findViewById(R.id.editPulse)).setText(reading[1]);
            submitExpecting(dialog, reading[2]);
        }
        dialog.findViewById(R.id.btnCancel).performClick();
        back();

        openCard(R.id.cardProtein, ProteinFragment.class);
        openCard(R.id.btnAddProtein, AddProteinFragment.class);
        // Each step fills one more field, so the toast names the first field still missing. The
        // last step fills all five but chooses no taking-with option.
        String[][] steps = {{"", "", "", "", "", "Enter Brand Name"}, {"Acme", "", "", "", "", "Enter Protein Name"},
                {"Acme", "Whey", "", "", "", "Enter Description"}, {"Acme", "Whey", "Vanilla", "", "", "Enter Weight"},
                {"Acme", "Whey", "Vanilla", "0", "", "Weight must be greater than 0"}, {"Acme", "Whey", "Vanilla", ".", "", "Weight must be greater than 0"},
                {"Acme", "Whey", "Vanilla", "1", "", "Enter Per Scoop Size"}, {"Acme", "Whey", "Vanilla", "1", "0", "Scoop Sizes must be greater than 0"},
                {"Acme", "Whey", "Vanilla", "1", ".", "Scoop Sizes must be greater than 0"}, {"Acme", "Whey", "Vanilla", "1", "25", "Select Taking With"}};
        for (String[] step : steps) {
            fillProtein(step[0], step[1], step[2], step[3], step[4]);
            click(R.id.btnAddProtein);
            assertEquals(step[5], lastToast());
            // A refused add leaves the user on the add screen.
            assertEquals(AddProteinFragment.class, current().getClass());
        }
    }

    @Test
    public void aNewMembersEmptyLogsShowTheBackendsMessage() throws IOException {
        // A newly signed-up member has no entries, so each list load ends with the backend's empty
        // message. Protein uses different wording from the other three.
        signInNewMember();
        launchPastSplash();
        drawer(R.id.nav_health_monitor);
        Object[][] screens = {{R.id.cardSleep, SleepFragment.class, "No records found"}, {R.id.cardWeight, WeightFragment.class, "No records found"},
                {R.id.cardBloodPressure, BloodPressureFragment.class, "No records found"}, {R.id.cardProtein, ProteinFragment.class, "No Protein Found"}};
        for (Object[] screen : screens) {
            openCard((Integer) screen[0], (Class<?>) screen[1]);
            assertEquals(screen[2], lastToast());
            back();
        }
    }

    @Test
    public void sleepLeftBeforeItsListBreaksOffOnlyShowsTheError() {
        openHealthMonitor();
        // The get-member-sleep reply fails only after leaving, and the app must still be on the
        // monitor screen afterwards.
        leaveBeforeTheReplyBreaks("get-member-sleep", () -> click(R.id.cardSleep));
        assertTrue(current() instanceof HealthMonitorFragment);
    }

    @Test
    public void aProteinSentWithItsIdIsUpdatedInPlace() throws IOException {
        String member = signInNewMember();
        UserApi api = RalretoApplication.getApiService();
        // An empty last argument creates a new entry.
        api.addMemberProtein(member, "Acme", "Whey", "Vanilla", "2", "30", "Milk", "").execute();
        // The id of the first stored protein is read from the backend's raw reply.
        String entry = backend("get-member-protein", "member_id=" + member).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // Sending that id back with weight 3 updates the entry instead of adding a second one,
        // which the size of 1 and the weight "3" confirm.
        api.addMemberProtein(member, "Acme", "Whey", "Vanilla", "3", "30", "Milk", entry).execute();
        List<ProteinResponse.Protein> kept = api.getMemberProtein(member).execute().body().getData();
        assertEquals(1, kept.size());
        assertEquals("3", kept.get(0).getWeight());
    }

    private void openHealthMonitor() {
        signInDemoMember();
        launchPastSplash();
        drawer(R.id.nav_health_monitor);
        assertTrue(current() instanceof HealthMonitorFragment);
    }

    /** Opens the add dialog, types each field's value and submits it. */
    private static void submit(int buttonId, Object... fieldsAndValues) {
        Dialog dialog = openDialog(buttonId);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            ((TextView) dialog.findViewById((Integer) fieldsAndValues[i])).setText((String) fieldsAndValues[i + 1]);
        }
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitForAnswers();
    }

    /**
     * Both times are set through their time pickers before submitting, then the list reload is
     * awaited.
     */
    private static void addSleep(int startHour, int startMinute, int endHour, int endMinute) {
        Dialog dialog = openDialog(R.id.btnAddSleep);
        pickTime(dialog.findViewById(R.id.txtStartTime), startHour, startMinute);
        pickTime(dialog.findViewById(R.id.txtEndTime), endHour, endMinute);
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitForAnswers();
    }

    /**
     * All five fields are set on every call, and an empty string clears one, so each validation
     * step starts from exactly the given values.
     */
    private static void fillProtein(String brand, String name, String description, String weight, String scoop) {
        int[] ids = {R.id.editBrandName, R.id.editProteinName, R.id.editDescription, R.id.editWeight, R.id.editScoopSize};
        String[] values = {brand, name, description, weight, scoop};
        for (int i = 0; i < ids.length; i++) ((TextView) view(ids[i])).setText(values[i]);
    }
}
