/*
 * Pins DateUtils to exact outputs: the difference between two 12-hour times, reformatting between
 * patterns, day-month-year formatting, half-hour booking slots, and the time picker that writes
 * into a MyTextView. Most tests only compare strings. The slot tests depend on the current date
 * and the default time zone. The picker test needs a Robolectric activity to host its dialog.
 */
package app.ralreto.user;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.ralreto.user.util.DateUtils;
import app.ralreto.user.views.MyTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The date and time rules the sleep, food, water, products, booking and plan screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void sleepHoursSpanMidnightAndTheSameDay() {
        // An end earlier than the start wraps past midnight. For example, 10:00 PM to 06:00 AM is
        // 24:00 - 22:00 + 06:00 = 08:00. Equal times give 00:00, not 24:00, and an empty start
        // gives an empty string.
        assertEquals("08:00", DateUtils.getTimeDifference("10:00 PM", "06:00 AM"));
        assertEquals("08:30", DateUtils.getTimeDifference("09:00 AM", "05:30 PM"));
        assertEquals("00:45", DateUtils.getTimeDifference("11:30 PM", "12:15 AM"));
        assertEquals("07:30", DateUtils.getTimeDifference("12:30 AM", "08:00 AM"));
        assertEquals("01:30", DateUtils.getTimeDifference("11:00 AM", "12:30 PM"));
        assertEquals("22:00", DateUtils.getTimeDifference("01:00 PM", "11:00 AM"));
        assertEquals("23:00", DateUtils.getTimeDifference("06:00 AM", "05:00 AM"));
        assertEquals("00:00", DateUtils.getTimeDifference("10:00 PM", "10:00 PM"));
        assertEquals("", DateUtils.getTimeDifference("", "06:00 AM"));
    }

    @Test
    public void reformatTimeShowsOnlyALeadingZeroHourAsTwelve() {
        // KK counts hours 0-11, so 12:00 and 00:30 would format with a 00 hour. The expected 12:00
        // PM and 12:30 AM show that a leading 00 becomes 12, while 10:00 keeps its own hour. Text
        // that does not parse comes back unchanged.
        assertEquals("07:00 PM", DateUtils.reformatTime("19:00", "HH:mm", "KK:mm a"));
        assertEquals("12:00 PM", DateUtils.reformatTime("12:00", "HH:mm", "KK:mm a"));
        assertEquals("12:30 AM", DateUtils.reformatTime("00:30", "HH:mm", "KK:mm a"));
        assertEquals("10:00 AM", DateUtils.reformatTime("10:00", "HH:mm", "KK:mm a"));
        assertEquals("07:00:PM", DateUtils.reformatTime("19:00", "HH:mm", "KK:mm:a"));
        assertEquals("12:00:PM", DateUtils.reformatTime("12:00", "HH:mm", "KK:mm:a"));
        assertEquals("Mar", DateUtils.reformatTime("03", "MM", "MMM"));
        assertEquals("half past", DateUtils.reformatTime("half past", "HH:mm", "KK:mm a"));
    }

    @Test
    public void formatDateWritesDayMonthYearAndKeepsWhatDoesNotParse() {
        // yyyy-MM-dd input becomes dd MMM yyyy. Empty or unparseable input is returned as given.
        assertEquals("07 Mar 2024", DateUtils.formatDate("2024-03-07"));
        assertEquals("", DateUtils.formatDate(""));
        assertEquals("soon", DateUtils.formatDate("soon"));
    }

    @Test
    public void bookingSlotsCoverAFutureDayInHalfHours() {
        // A day three days ahead lies wholly in the future, so the current time cuts off none of
        // its slots.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        List<String> slots = DateUtils.getTimeSlots(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime()));
        // Slot i starts at i × 30 minutes, so 20 is 10:00 AM, 24 is noon, and slot 47 ends at
        // 12:00 AM of the next day. A date not in dd-MM-yyyy gives an empty list.
        assertEquals(48, slots.size());
        assertEquals("12:00 AM - 12:30 AM", slots.get(0));
        assertEquals("10:00 AM - 10:30 AM", slots.get(20));
        assertEquals("12:00 PM - 12:30 PM", slots.get(24));
        assertEquals("11:30 PM - 12:00 AM", slots.get(47));
        assertTrue(DateUtils.getTimeSlots("tomorrow").isEmpty());
    }

    @Test
    public void todayHasNoBookingSlotsLeftAfterElevenAtNight() {
        // A zone of a fixed offset in which it is now about half past eleven at night.
        TimeZone zone = TimeZone.getDefault();
        // The offset in minutes is normalised to -720..719 and makes local time about 23:30. For
        // example, at 10:00 UTC (600): 1410 - 600 + 720 = 1530, floorMod 1440 = 90, and 90 - 720 =
        // -630, so GMT-10:30 reads 23:30.
        int offset = Math.floorMod(23 * 60 + 30 - (int) (System.currentTimeMillis() / 60000 % 1440) + 720, 1440) - 720;
        // The default zone is swapped and then restored in finally, so the other tests keep the
        // original zone even if the assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        try {
            assertEquals(Collections.emptyList(), DateUtils.getTimeSlots(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date())));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void timePickerWritesTheClockOfEachMode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyTextView text = new MyTextView(activity);
        // In 12-hour mode hour 0 shows as 12 AM and hour 12 as 12 PM. In 24-hour mode the hour is
        // only zero-padded.
        assertEquals("12:30 AM", pick(activity, text, false, 0, 30));
        assertEquals("12:00 PM", pick(activity, text, false, 12, 0));
        assertEquals("10:00 PM", pick(activity, text, false, 22, 0));
        assertEquals("00:30", pick(activity, text, true, 0, 30));
        assertEquals("19:05", pick(activity, text, true, 19, 5));
    }

    /**
     * The same text view is reused, so each call overwrites the value the previous pick wrote.
     */
    private static String pick(Activity activity, MyTextView text, boolean is24Hour, int hour, int minute) {
        DateUtils.showTimePicker(activity, text, is24Hour);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return text.getText().toString();
    }
}
