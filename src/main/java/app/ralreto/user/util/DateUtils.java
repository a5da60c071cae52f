/*
 * Formats, converts and picks dates and times as text, mostly in dd-MM-yyyy and the 12-hour KK:mm
 * a pattern. The picker methods open a platform dialog seeded with the current date or time and
 * deliver the choice either into a MyTextView or to a fragment that must implement ResultCallback.
 * getTimeSlots and getTimeDifference compute from text in these same formats. Each call builds its
 * own SimpleDateFormat and Calendar, so no state is shared between calls. Parse failures are
 * caught: the converters return their input, getTimeDifference returns an empty string and
 * getTimeSlots returns the list built so far.
 */
package app.ralreto.user.util;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.DatePicker;
import android.widget.TimePicker;

import app.ralreto.user.api.ResultCallback;
import app.ralreto.user.views.MyTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils {

    /**
     * Turns yyyy-MM-dd text into dd MMM yyyy, with the month as a short name in the default
     * locale. Text that does not parse is printed as a stack trace and returned unchanged; text
     * after a valid leading date is ignored by parse.
     */
    public static String formatDate(String dateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        try {
            return outputFormat.format(inputFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
    }

    /**
     * Gives the span from start to end, both in hh:mm a, as hours:minutes text, or an empty string
     * if either fails to parse. Both times are parsed onto the same base day, and the steps below
     * carry an earlier end past midnight. For example, start 09:30 PM and end 01:15 AM give 3 h 45
     * min, so "03:45".
     */
    public static String getTimeDifference(String start, String end) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat dayTime12Format = new SimpleDateFormat("dd-MM-yyyy KK:mm a");
        SimpleDateFormat timeOnlyFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat dayTime24Format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        try {
            Date date1 = timeOnlyFormat.parse(start);
            Date date2 = timeOnlyFormat.parse(end);

            AppUtils.log("T111", date1 + "");
            AppUtils.log("T222", date2 + "");

            // A morning end after an evening start falls on the next day
            if (!(!end.contains("AM") && !end.contains("am") || !start.contains("PM") && !start.contains("pm"))) {
                Calendar c = Calendar.getInstance();
                c.setTime(date2);
                c.add(Calendar.DATE, 1);
                date2 = c.getTime();
            }

            // The one-day shift shows up here as a different dd part in strDate2.
            String strDate1 = dayTime12Format.format(date1);
            String strDate2 = dayTime12Format.format(date2);

            AppUtils.log("T1", strDate1 + "");
            AppUtils.log("T2", strDate2 + "");

            // dayTime12Format reads back the date, hour, minute and the AM/PM marker it wrote.
            date1 = dayTime12Format.parse(strDate1);
            date2 = dayTime12Format.parse(strDate2);

            AppUtils.log("T11", date1 + "");
            AppUtils.log("T22", date2 + "");

            long difference = date2.getTime() - date1.getTime();
            // When end is still before start without the shift, such as 10:00 AM to 09:00 AM, the
            // span is taken from start to the midnight ending end's day plus from midnight on
            // start's day to end: 14 h + 9 h = 23 h, so "23:00". The lenient parser reads "24:00"
            // as 00:00 of the next day.
            if (difference < 0) {
                Date dateMax1 = dayTime24Format.parse(dayFormat.format(date2) + " 24:00");
                Date dateMax2 = dayTime24Format.parse(dayFormat.format(date1) + " 00:00");
                difference = (dateMax1.getTime() - date1.getTime()) + (date2.getTime() - dateMax2.getTime());
            }
            // Splits the milliseconds into whole days, hours and minutes. Any full days are then
            // folded into the hours, so the text has no day part: 25 h 5 min would read "25:05".
            int days = (int) (difference / (1000 * 60 * 60 * 24));
            int hours = (int) ((difference - ((1000 * 60 * 60 * 24) * days)) / (1000 * 60 * 60));
            int min = (int) (difference - ((1000 * 60 * 60) * hours) - ((1000 * 60 * 60 * 24) * days)) / (1000 * 60);
            if (days > 0)
                hours = hours + (24 * days);
            // Hours and minutes under 10 get a leading zero, so 3 h 5 min reads "03:05".
            return (hours < 10 ? "0" + String.valueOf(hours) : String.valueOf(hours))
                    + ":" +
                    (min < 10 ? "0" + String.valueOf(min) : String.valueOf(min));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Converts a time string from one pattern to another and returns the input as is if it fails
     * to parse. KK gives hour 0 for noon and midnight, and replacing a leading "00:" with "12:"
     * shows that hour as 12.
     */
    public static String reformatTime(String timeString, String inputPattern, String outputPattern) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern, Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern, Locale.getDefault());
        try {
            return outputFormat.format(inputFormat.parse(timeString)).replaceFirst("^00:", "12:");
        } catch (ParseException e) {
            e.printStackTrace();
            return timeString;
        }
    }

    /**
     * Opens a date picker at today's date, blocks past days and writes the chosen date into
     * textView as dd-MM-yyyy.
     */
    public static void showDatePicker(Context context, final MyTextView textView) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                // The picker's month is zero-based like Calendar.MONTH, so it is set as it comes.
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                textView.setText(sdf.format(calendar.getTime()));
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, date, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so today stays selectable and earlier days are
        // disabled.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();

    }

    /**
     * Writes the picked time as HH:mm or as KK:mm with AM/PM. The dialog opens at the current
     * time. The "00:" to "12:" replacement runs in the 12-hour mode only.
     */
    public static void showTimePicker(Context context, final MyTextView textView, final boolean is24Hour) {
        // The dialog opens at this Calendar's hour and minute; the listener later overwrites the
        // same instance with the picked values.
        final Calendar calendar = Calendar.getInstance();

        TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                String myTimeFormat = is24Hour ? "HH:mm" : "KK:mm a";
                SimpleDateFormat sdf = new SimpleDateFormat(myTimeFormat, Locale.getDefault());

                textView.setText(String.format("%s", is24Hour ? sdf.format(calendar.getTime()) : sdf.format(calendar.getTime()).replace("00:", "12:")));
            }
        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(context, time, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), is24Hour);

        timePickerDialog.show();
    }

    /**
     * Same dialog as showDatePicker but hosted by the fragment's activity. The picked dd-MM-yyyy
     * date goes to the fragment's onResult, so the fragment must implement ResultCallback, or the
     * cast throws ClassCastException when a date is set.
     */
    public static void showDatePickerForFragment(final Fragment fragment) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                ((ResultCallback) fragment).onResult(sdf.format(calendar.getTime()));
            }
        };
        DatePickerDialog dp = new DatePickerDialog(fragment.getActivity(), date, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dp.show();
    }

    /**
     * Builds slot labels such as "03:00 PM - 03:30 PM" for a dd-MM-yyyy date, running to the end
     * of that day. A future date starts at 00:00 and gives 48 slots. When the start is 15:00,
     * there are 18 slots, the last being "11:30 PM - 12:00 AM". An error in splitting or parsing
     * the date is logged and returns an empty list.
     */
    public static List<String> getTimeSlots(String date) {
        String currentDate;
        List<String> slots = new ArrayList<>();
        try {
            String[] selectedDateReq = date.split("-");
            boolean isToday;
            currentDate = "00:00";
            Calendar calendar = Calendar.getInstance();
            // Only the date fields are replaced. The time of day stays at the current time, which
            // the next-hour step below reads.
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(selectedDateReq[0]));
            calendar.set(Calendar.MONTH, Integer.parseInt(selectedDateReq[1]) - 1);
            calendar.set(Calendar.YEAR, Integer.parseInt(selectedDateReq[2]));
            Date selectedDate = calendar.getTime();
            Date currentDateTime = new Date();
            isToday = selectedDate.equals(currentDateTime);

            // For today or a past date the slots start at the next full hour
            if (isToday || currentDateTime.after(selectedDate)) {
                // At 14:20 this yields "15:00"; only the hour field is read. After 23:00 the next
                // hour is "24:00", the end of the day, so no slot is left.
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                currentDate = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY) == 0 ? 24 : calendar.get(Calendar.HOUR_OF_DAY)) + ":00";
            }
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
            SimpleDateFormat outputTime = new SimpleDateFormat("KK:mm aa", Locale.getDefault());
            // Start and end are parsed on the chosen date itself, so only the hour taken from the
            // Calendar carries over.
            Date dateNow = sdf.parse(date + " " + currentDate);
            Date endDateInMidNight = sdf.parse(date + " 23:59");

            // Half-hour slots until midnight
            long startTime = dateNow.getTime();
            long endTime = endDateInMidNight.getTime();
            // Each pass moves 1800000 ms. A slot is added while its start is before 23:59, so the
            // last slot can end at the following midnight. KK writes hour 0 for noon and midnight,
            // which the replace shows as 12.
            while (startTime < endTime) {
                final Date startDate = new Date(startTime);
                startTime += 1800000L;
                final Date endDate = new Date(startTime);
                slots.add(outputTime.format(startDate).replace("00:", "12:") + " - " + outputTime.format(endDate).replace("00:", "12:"));
            }
        }catch (Exception e) {
            AppUtils.log("DATE SLOT EXC", "::  " + e.getMessage());
        }
        return slots;
    }

    /**
     * Like showDatePicker, but the limit is a maximum of one second before now, so today is the
     * latest selectable day and future days are disabled.
     */
    public static void showMaxDatePicker(Context context, final MyTextView textView) {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

                textView.setText(sdf.format(calendar.getTime()));
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, date, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();

    }

    /**
     * Sends today's date as dd-MM-yyyy straight to the fragment's onResult, the same text a date
     * pick would deliver. The fragment must implement ResultCallback.
     */
    public static void setTodayDate(final Fragment fragment) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        final Calendar calendar = Calendar.getInstance();
        ((ResultCallback) fragment).onResult(sdf.format(calendar.getTime()));
    }
}
