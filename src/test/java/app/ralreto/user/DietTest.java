/*
 * Drives the My Diet screens against the test backend. It covers the diet summary, adding and
 * editing meals by weekday, logging water, and the weight plans down to their exercise details. It
 * also covers the order of the dialog checks, a new member's empty lists, and leaving screens
 * before a failing reply arrives. addMeal enters meals, and showDay opens a day's
 * FoodListFragment. foodDialog waits for pending replies so the spinners are filled before select
 * sets them. Descriptions and amounts built from System.nanoTime let a test find its own row among
 * older data.
 */
package app.ralreto.user;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.ralreto.user.fragments.ExerciseDetailsFragment;
import app.ralreto.user.fragments.FoodFragment;
import app.ralreto.user.fragments.FoodListFragment;
import app.ralreto.user.fragments.MyDietFragment;
import app.ralreto.user.fragments.WaterFragment;
import app.ralreto.user.fragments.WeightGainFragment;
import app.ralreto.user.fragments.WeightGainFragment2;
import app.ralreto.user.fragments.WeightLoseFragment;
import app.ralreto.user.fragments.WeightLossFragment;
import app.ralreto.user.util.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DietTest extends AppTest {

    /**
     * These are the text ids of a meal row in the order rows() joins them: type, meal name,
     * description, hour, minute and AM/PM.
     */
    private static final int[] MEAL = {R.id.txtType, R.id.txtMeal, R.id.txtDesc, R.id.txtHour, R.id.txtMint, R.id.txtAmPm};

    @Test
    public void theGymsDietIsShownAndAMealIsLoggedAndUpdatedWithItsTime() throws IOException {
        openMyDiet();
        assertTrue(current() instanceof MyDietFragment);
        assertEquals("High Protein Plan", text(R.id.txtDietName));
        assertTrue(text(R.id.txtDietDesc).startsWith("Oats and eggs for breakfast"));

        openCard(R.id.cardFood, FoodFragment.class);
        String description = "Paneer tikka " + System.nanoTime();
        // Type, name and day are spinner positions, and 19 is a 24-hour hour. Spinner day 7 is
        // Sunday, which is week-list position 6; spinner day 1 is week-list 0 (Monday) in the
        // new-member test.
        addMeal(3, 2, 7, 19, description);
        assertEquals("Food Added Successfully", lastToast());
        showDay(6, "Sunday");
        RecyclerView list = view(R.id.foodRecycler);
        List<String> meals = rows(list, MEAL);
        int row = meals.indexOf("Dinner | Paneer | " + description + " | 07 | 00 | PM");
        assertTrue(meals.toString(), row >= 0);

        // Edit reopens the dialog with the saved spinner positions. The time field holds the
        // 24-hour form 19:00, while the row shows 07 | 00 | PM.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imgEdit).performClick();
        Dialog dialog = foodDialog();
        assertEquals(Arrays.asList(3, 2, 7, "19:00", description), Arrays.asList(selected(dialog, R.id.spinType), selected(dialog, R.id.spinName),
                selected(dialog, R.id.spinWeekDay), field(dialog, R.id.txtTime), field(dialog, R.id.editFoodDesc)));
        // Only the time changes, to noon, which the same row then shows as 12 | 00 | PM.
        pickTime(dialog.findViewById(R.id.txtTime), 12, 0);
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitForAnswers();
        assertEquals("Food Updated Successfully.", lastToast());
        assertEquals("Dinner | Paneer | " + description + " | 12 | 00 | PM", rows(list, MEAL).get(row));
        String kept = "";
        // Reads the stored meals back from the backend and joins only the rows with this test's
        // description. The edit must be saved with the day as Sun and the time in 24-hour form.
        for (JsonElement meal : backend("get-member-food", "member_id=1").getAsJsonArray("data")) {
            JsonObject m = meal.getAsJsonObject();
            if (m.get("description").getAsString().equals(description)) kept += m.get("days").getAsString() + " " + m.get("time").getAsString()
                    + " " + m.get("type").getAsString() + " " + m.get("title").getAsString();
        }
        assertEquals("Sun 12:00 63 632", kept);
    }

    @Test
    public void waterIsLoggedAndListedWithItsTime() {
        openMyDiet();
        openCard(R.id.cardWater, WaterFragment.class);
        Dialog dialog = openDialog(R.id.btnAddWater);
        // An amount built from nanoTime makes the first row recognisable as the one just logged.
        String amount = String.valueOf(100 + System.nanoTime() % 900);
        ((TextView) dialog.findViewById(R.id.editWater)).setText(amount);
        select(dialog, R.id.spinType, 1);
        pickTime(dialog.findViewById(R.id.txtTime), 7, 45);
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitForAnswers();
        // The new entry is expected at index 0, with today's date split across the day, month and
        // year fields.
        assertEquals(amount + " ML | 07:45 AM | " + LocalDate.now().format(DateTimeFormatter.ofPattern("dd | MMM | yyyy", Locale.US)),
                rows(view(R.id.waterRecycler), R.id.txtWater, R.id.txtCreated, R.id.txtDate, R.id.txtMonth, R.id.txtYear).get(0));
    }

    @Test
    public void weightGainAndLossPlansLeadToTheirDetails() {
        openMyDiet();
        openCard(R.id.cardWeightGain, WeightGainFragment2.class);
        // Each tapFirstRow compares the whole list, taps the first row and checks which screen
        // opened.
        tapFirstRow(Collections.singletonList("Mass Builder"), WeightGainFragment.class, R.id.txtGymExerciseName);
        tapFirstRow(Arrays.asList("Deadlift | Five sets of five, rest three minutes.", "Calorie Surplus | Eat 500 kcal above maintenance."),
                ExerciseDetailsFragment.class, R.id.txtGymExerciseName, R.id.txtGymExerciseDesc);
        assertEquals("Deadlift | Five sets of five, rest three minutes.", text(R.id.txtTitle) + " | " + text(R.id.txtDesc).trim());
        // The same details screen sits at a different position on each path: 50 under weight gain
        // and 51 under weight loss.
        assertEquals(50, Navigator.getCurrentPosition());
        // Three BACK presses step from 50 to 47, then 46, then 17 (My Diet), so the weight loss
        // card can be tapped next.
        back();
        back();
        back();
        openCard(R.id.cardWeightLoss, WeightLossFragment.class);
        tapFirstRow(Collections.singletonList("Cardio Burn"), WeightLoseFragment.class, R.id.txtGymExerciseName);
        tapFirstRow(Arrays.asList("Interval Run | One minute fast, two minutes easy, eight rounds.", "Skipping | Five rounds of two minutes."),
                ExerciseDetailsFragment.class, R.id.txtGymExerciseName, R.id.txtGymExerciseDesc);
        assertEquals("Interval Run", text(R.id.txtTitle));
        assertEquals(51, Navigator.getCurrentPosition());
    }

    @Test
    public void foodAndWaterDialogsCheckTheirInputInOrder() {
        openMyDiet();
        openCard(R.id.cardFood, FoodFragment.class);
        click(R.id.btnAddFood);
        Dialog dialog = foodDialog();
        // Each submit reports only the first missing field. Filling the fields one at a time walks
        // the messages in order: type, name, day, time, description.
        submitExpecting(dialog, "Select Meal Type");
        select(dialog, R.id.spinType, 1);
        submitExpecting(dialog, "Select Meal Name");
        select(dialog, R.id.spinName, 1);
        submitExpecting(dialog, "Select Meal Day");
        select(dialog, R.id.spinWeekDay, 1);
        submitExpecting(dialog, "Select Meal Time");
        pickTime(dialog.findViewById(R.id.txtTime), 8, 0);
        submitExpecting(dialog, "Enter Meal Description");
        dialog.findViewById(R.id.btnCancel).performClick();
        back();

        openCard(R.id.cardWater, WaterFragment.class);
        dialog = openDialog(R.id.btnAddWater);
        submitExpecting(dialog, "Enter Water");
        ((TextView) dialog.findViewById(R.id.editWater)).setText("0.0");
        // Both 0.0 and a lone dot give the not-greater-than-zero message. Only 1.5 moves on to the
        // weight type check.
        submitExpecting(dialog, "Water must be greater than 0");
        ((TextView) dialog.findViewById(R.id.editWater)).setText(".");
        submitExpecting(dialog, "Water must be greater than 0");
        ((TextView) dialog.findViewById(R.id.editWater)).setText("1.5");
        submitExpecting(dialog, "Select Water Weight Type");
        select(dialog, R.id.spinType, 2);
        submitExpecting(dialog, "Select Time");
    }

    @Test
    public void aNewMembersEmptyLogsAndAMealMovedToAnotherDay() throws IOException {
        // A new member has no plan, water or meals, so each screen reports its empty state with a
        // toast.
        signInNewMember();
        launchPastSplash();
        drawer(R.id.nav_my_diet);
        assertEquals("No plan assigned", lastToast());
        openCard(R.id.cardWater, WaterFragment.class);
        assertEquals("No records found", lastToast());
        back();
        openCard(R.id.cardFood, FoodFragment.class);
        showDay(0, "Monday");
        assertEquals("No Food Found", lastToast());
        back();
        waitForAnswers();

        // Position 1 in each spinner is its first real choice; day 1 is Monday, shown at week-list
        // position 0.
        addMeal(1, 1, 1, 7, "Oats with milk");
        showDay(0, "Monday");
        RecyclerView list = view(R.id.foodRecycler);
        List<String> oats = Collections.singletonList("Breakfast | Oats | Oats with milk | 07 | 00 | AM");
        assertEquals(oats, rows(list, MEAL));
        // Moved to Tuesday, the meal leaves Monday's list and shows under Tuesday.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgEdit).performClick();
        Dialog dialog = foodDialog();
        select(dialog, R.id.spinWeekDay, 2);
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitForAnswers();
        // Once moved, the meal no longer belongs to Monday, so the open Monday list empties
        // without being reopened.
        assertEquals(0, list.getAdapter().getItemCount());
        back();
        waitForAnswers();
        showDay(1, "Tuesday");
        assertEquals(oats, rows(view(R.id.foodRecycler), MEAL));
    }

    @Test
    public void dietScreensLeftBeforeTheirReplyBreaksOffOnlyShowTheError() {
        signInDemoMember();
        launchPastSplash();
        // Each call names the backend endpoint whose reply fails, plus the action that requests
        // it. MyDietFragment must still be current after both card attempts.
        leaveBeforeTheReplyBreaks("member-diet-info", () -> pick(R.id.nav_my_diet));
        drawer(R.id.nav_my_diet);
        leaveBeforeTheReplyBreaks("get-weight-gain-categories", () -> click(R.id.cardWeightGain));
        leaveBeforeTheReplyBreaks("get-weight-loss-categories", () -> click(R.id.cardWeightLoss));
        assertTrue(current() instanceof MyDietFragment);
    }

    private void openMyDiet() {
        signInDemoMember();
        launchPastSplash();
        drawer(R.id.nav_my_diet);
    }

    /**
     * Minutes are always 0. The wait after submit makes the toast and the list show the saved meal
     * before the caller checks them.
     */
    private static void addMeal(int type, int name, int day, int hour, String description) {
        click(R.id.btnAddFood);
        Dialog dialog = foodDialog();
        select(dialog, R.id.spinType, type);
        select(dialog, R.id.spinName, name);
        select(dialog, R.id.spinWeekDay, day);
        pickTime(dialog.findViewById(R.id.txtTime), hour, 0);
        ((TextView) dialog.findViewById(R.id.editFoodDesc)).setText(description);
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitForAnswers();
    }

    /**
     * The label at the position is checked before the click, so a position that does not match the
     * day fails here rather than in a later row check.
     */
    private static void showDay(int position, String name) {
        ListView week = view(R.id.weekList);
        assertEquals(name, ((TextView) week.getAdapter().getView(position, null, week)).getText().toString());
        week.performItemClick(null, position, position);
        idle(0);
        assertEquals(FoodListFragment.class, current().getClass());
    }

    /** The add or edit dialog, opened once the meal types have come. */
    private static Dialog foodDialog() {
        // Waits first because the spinners are filled from a reply. The Spinner check proves the
        // latest dialog is the food dialog, not some earlier one.
        waitForAnswers();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.spinWeekDay) instanceof Spinner);
        idle(100);
        return dialog;
    }

    /**
     * Asserts every row of the plan list before tapping the first row's li_gyms view. It then
     * waits for the next screen's replies.
     */
    private static void tapFirstRow(List<String> expected, Class<?> next, int... textIds) {
        RecyclerView list = view(R.id.weightGainLossRecycler);
        assertEquals(expected, rows(list, textIds));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.li_gyms).performClick();
        idle(0);
        assertEquals(next, current().getClass());
        waitForAnswers();
    }

    /**
     * The idle lets the spinner's selection callback run before the next step reads or submits the
     * dialog.
     */
    private static void select(Dialog dialog, int spinnerId, int position) {
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(position);
        idle(100);
    }

    /**
     * Returns Object so the position can sit in the mixed list the edit test compares.
     */
    private static Object selected(Dialog dialog, int spinnerId) {
        return ((Spinner) dialog.findViewById(spinnerId)).getSelectedItemPosition();
    }

    private static String field(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
