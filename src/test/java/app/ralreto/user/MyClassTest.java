/*
 * Tests for the My Class screen, reached through the card on home's second tab. They follow the
 * gym and yoga category lists down to an exercise's detail and add exercises to the weekly log,
 * checking each field's validation. They also edit a logged exercise onto another day and show
 * that a yoga list load broken off after leaving only reports the error. Screen changes are
 * checked by navigator position: 40 is a day's list, 41 and 42 are the gym and yoga exercise
 * lists, and 43 and 44 are details. The add dialog's day spinner reserves position 0, so day
 * spinner index n matches week list position n minus 1.
 */
package app.ralreto.user;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import app.ralreto.user.fragments.ExerciseDetailsFragment2;
import app.ralreto.user.fragments.ExerciseFragment;
import app.ralreto.user.fragments.ExerciseWeekFragment;
import app.ralreto.user.fragments.GymListFragment;
import app.ralreto.user.fragments.GymYogaListFragment;
import app.ralreto.user.fragments.MyClassFragment;
import app.ralreto.user.fragments.HomeFragment;
import app.ralreto.user.fragments.YogaExerciseFragment;
import app.ralreto.user.fragments.YogaListFragment;
import app.ralreto.user.util.Navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyClassTest extends AppTest {

    @Test
    public void gymAndYogaListsLeadToExerciseDetails() {
        openMyClass();
        click(R.id.cardGym);
        assertTrue(current() instanceof GymYogaListFragment);
        assertEquals(Arrays.asList("Chest", "Legs"), shownRows(view(R.id.gymListRecycler), R.id.txtGymExerciseName));
        // Row 1 is Legs, whose exercises open at position 41.
        tapRow(1, 41, GymListFragment.class);
        assertEquals(Arrays.asList("Squat | Feet apart, sit back until the thighs are level, stand.",
                "Lunge | Step forward, lower the back knee, step back."),
                shownRows(view(R.id.gymListRecycler), R.id.txtGymExerciseName, R.id.txtGymExerciseDesc));
        tapRow(0, 43, ExerciseDetailsFragment2.class);
        assertEquals("Exercise Detail", title());
        assertEquals("Squat", ((TextView) view(R.id.txtTitle)).getText().toString());
        // The text is trimmed, so whitespace around the shown description does not fail the match.
        assertEquals("Feet apart, sit back until the thighs are level, stand.", ((TextView) view(R.id.txtDesc)).getText().toString().trim());

        // Position 14 is My Class, as HomeTest shows, so this returns straight there without going
        // back through the lists.
        Navigator.showScreen(14);
        idle(0);
        click(R.id.cardYoga);
        assertTrue(current() instanceof YogaExerciseFragment);
        assertEquals(Arrays.asList("Standing Poses", "Seated Poses"), shownRows(view(R.id.gymListRecycler), R.id.txtGymExerciseName));
        tapRow(1, 42, YogaListFragment.class);
        assertEquals(Collections.singletonList("Lotus Pose"), shownRows(view(R.id.gymListRecycler), R.id.txtGymExerciseName));
        tapRow(0, 44, ExerciseDetailsFragment2.class);
        assertEquals("Lotus Pose", ((TextView) view(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void anExerciseLoggedForADayIsListedUnderThatDay() {
        openMyClass();
        click(R.id.cardExercise);
        assertTrue(current() instanceof ExerciseFragment);
        Dialog add = openAddDialog();
        // Type index 2 and name index 1 give Legs and Squat. Day spinner index 3 is the week list
        // position 2 opened below.
        fill(add, 2, 1, "Three sets of ten", 3);
        add.findViewById(R.id.btnSubmit).performClick();
        // The latest dialog is fetched on every poll, so a progress dialog shown for the week's
        // reload must also close before this passes.
        waitFor("the exercise saved and the week reloaded", () -> !ShadowDialog.getLatestDialog().isShowing());

        openDay(2);
        assertEquals(Collections.singletonList("Legs | Squat | Three sets of ten"),
                shownRows(view(R.id.exerciseRecycler), R.id.txtType, R.id.txtName, R.id.txtDesc));
    }

    @Test
    public void addingChecksEachFieldInTurnAndAnEmptyDaySaysSo() {
        openMyClass();
        click(R.id.cardExercise);
        Dialog add = openAddDialog();
        String[] toasts = {"Select Exercise Type", "Select Exercise Name", "Enter Exercise Description", "Select Exercise Day"};
        // Each form sets type, name, description and day, filling one more field than the previous
        // row. Index 0 on a spinner counts as nothing chosen.
        Object[][] forms = {{0, 0, "", 0}, {1, 0, "", 0}, {1, 1, "", 0}, {1, 1, "Ten push ups", 0}};
        for (int i = 0; i < forms.length; i++) {
            fill(add, (Integer) forms[i][0], (Integer) forms[i][1], (String) forms[i][2], (Integer) forms[i][3]);
            ShadowToast.reset();
            add.findViewById(R.id.btnSubmit).performClick();
            assertEquals(toasts[i], lastToast());
            // A refused add keeps the dialog open for another try.
            assertTrue(add.isShowing());
        }
        add.findViewById(R.id.btnCancel).performClick();

        ShadowToast.reset();
        // For the demo member, nothing is logged for the day at week position 6.
        openDay(6);
        assertEquals("No Exercise Found", lastToast());
    }

    @Test
    public void editingAnExerciseToAnotherDayMovesItThere() throws IOException {
        // The exercise is logged through the API for Tue before the screen opens, so it is already
        // there when the week loads.
        RalretoApplication.getApiService().addMemberExerciseLog("1", "1", "12", "Ten push ups", "Tue").execute();
        openMyClass();
        click(R.id.cardExercise);
        waitForTheWeek();
        openDay(1);
        // The Tuesday list is kept, so it can be checked after the edit without reopening the day.
        RecyclerView tuesday = view(R.id.exerciseRecycler);
        assertEquals(Collections.singletonList("Chest | Push Up | Ten push ups"), shownRows(tuesday, R.id.txtType, R.id.txtName, R.id.txtDesc));
        row(tuesday, 0).findViewById(R.id.imgEdit).performClick();
        // The edit dialog's fields are filled after data loads, so this waits for the type
        // spinner. Idling then lets the stored selections apply.
        waitFor("the edit dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.spinType) != null);
        Dialog edit = ShadowDialog.getLatestDialog();
        idle(0);
        assertEquals("Chest", ((Spinner) edit.findViewById(R.id.spinType)).getSelectedItem());
        assertEquals("Push Up", ((Spinner) edit.findViewById(R.id.spinName)).getSelectedItem());
        assertEquals("Ten push ups", ((EditText) edit.findViewById(R.id.editExerciseDesc)).getText().toString());
        assertEquals("Tue", ((Spinner) edit.findViewById(R.id.spinWeekDay)).getSelectedItem());
        ((Spinner) edit.findViewById(R.id.spinWeekDay)).setSelection(4);
        edit.findViewById(R.id.btnSubmit).performClick();
        waitFor("the update", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The edited row leaves Tuesday's list at once.
        assertEquals(0, tuesday.getAdapter().getItemCount());

        activity.onBackPressed();
        idle(0);
        // Going back reloads the week, so the day is opened only after the reload's progress
        // dialog closes.
        waitForTheWeek();
        openDay(3);
        assertEquals(Collections.singletonList("Chest | Push Up | Ten push ups"),
                shownRows(view(R.id.exerciseRecycler), R.id.txtType, R.id.txtName, R.id.txtDesc));
    }

    @Test
    public void yogaLeftBeforeItsListBreaksOffOnlyShowsTheError() {
        openMyClass();
        // The get-yoga-categories reply fails after leaving, and the app must stay on My Class.
        leaveBeforeTheReplyBreaks("get-yoga-categories", () -> click(R.id.cardYoga));
        assertTrue(current() instanceof MyClassFragment);
    }

    private void openMyClass() {
        signInDemoMember();
        launchPastSplash();
        waitFor("home", () -> current() instanceof HomeFragment);
        ((ViewPager) view(R.id.homePager)).setCurrentItem(1);
        idle(0);
        activity.findViewById(R.id.cardMyClass).performClick();
        idle(0);
    }

    private static void tapRow(int row, int screen, Class<?> fragment) {
        row(view(R.id.gymListRecycler), row).performClick();
        idle(0);
        assertEquals(screen, Navigator.getCurrentPosition());
        assertEquals(fragment, current().getClass());
    }

    /**
     * Holds the dialog that is latest at call time, the progress shown while the week loads, and
     * waits for it to close. It must be called while that dialog is still the latest one.
     */
    private static void waitForTheWeek() {
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the week loaded", () -> !progress.isShowing());
    }

    private static Dialog openAddDialog() {
        waitForTheWeek();
        click(R.id.btnAddExercise);
        // The add dialog may show before its spinners exist, so this waits until the type spinner
        // can be found.
        waitFor("the add dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.spinType) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Choosing a type and idling lets the name spinner fill for that type before a name is picked.
     * With type 0, the name spinner is left alone.
     */
    private static void fill(Dialog add, int type, int name, String description, int day) {
        ((Spinner) add.findViewById(R.id.spinType)).setSelection(type);
        idle(0);
        if (type > 0) ((Spinner) add.findViewById(R.id.spinName)).setSelection(name);
        ((EditText) add.findViewById(R.id.editExerciseDesc)).setText(description);
        ((Spinner) add.findViewById(R.id.spinWeekDay)).setSelection(day);
    }

    private static void openDay(int position) {
        ListView week = view(R.id.weekList);
        // The item click is sent with no view and the position as both position and id, then the
        // day list at navigator position 40 is expected.
        week.performItemClick(null, position, position);
        idle(0);
        assertEquals(40, Navigator.getCurrentPosition());
        assertTrue(current() instanceof ExerciseWeekFragment);
    }
}
