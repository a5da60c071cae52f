package app.ralreto.user.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.ralreto.user.R;
import app.ralreto.user.adapters.CalendarAdapter;
import app.ralreto.user.model.AttendanceResponse;
import app.ralreto.user.model.DatedValue;
import app.ralreto.user.util.AppUtils;
import app.ralreto.user.util.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The current month's name and year above a six-week grid drawn by CalendarAdapter. Until
 * setEvents runs, every past day shows as absent.
 */
public class CustomCalendarView extends LinearLayout {

    private Calendar currentMonth = Calendar.getInstance();
    private List<Date> dates = new ArrayList<>();
    private MyTextView monthLabel;
    private MyTextView yearLabel;
    private GridView calendarGrid;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.custom_calendar_view, this);
        monthLabel = findViewById(R.id.txtCalendarMonth);
        yearLabel = findViewById(R.id.txtCalendarYear);
        calendarGrid = findViewById(R.id.calendarGrid);

        monthLabel.setText(DateFormatter.formatDate(currentMonth, "MMMM"));
        yearLabel.setText(String.valueOf(currentMonth.get(Calendar.YEAR)));

        // The grid starts on the first day of the week that holds the 1st of the month.
        Calendar cell = (Calendar) currentMonth.clone();
        cell.set(Calendar.DAY_OF_MONTH, 1);
        cell.add(Calendar.DAY_OF_MONTH, -((cell.get(Calendar.DAY_OF_WEEK) - cell.getFirstDayOfWeek() + 7) % 7));
        while (dates.size() < 42) {
            dates.add(cell.getTime());
            cell.add(Calendar.DAY_OF_MONTH, 1);
        }
        calendarGrid.setAdapter(new CalendarAdapter(context, dates, currentMonth, new ArrayList<DatedValue>(), yearLabel, monthLabel));
    }

    /**
     * Each record holds a yyyy-MM-dd date and "1" when the member was present; any other value
     * means absent. Present days get the present circle; both counts cover the shown month.
     */
    public void setEvents(List<AttendanceResponse.AttendanceRecord> events, MyTextView presentCount, MyTextView absentCount) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<DatedValue> presentDays = new ArrayList<>();
        int monthPresent = 0, monthAbsent = 0;
        for (AttendanceResponse.AttendanceRecord event : events) {
            try {
                Calendar day = Calendar.getInstance();
                day.setTime(dateFormat.parse(event.getDate()));
                boolean inMonth = day.get(Calendar.MONTH) == currentMonth.get(Calendar.MONTH)
                        && day.get(Calendar.YEAR) == currentMonth.get(Calendar.YEAR);
                if ("1".equals(event.getAttendance())) {
                    presentDays.add(new DatedValue(1, event.getAttendance(), day.getTime()));
                    if (inMonth) monthPresent++;
                } else if (inMonth) {
                    monthAbsent++;
                }
            } catch (ParseException e) {
                AppUtils.log("ATTENDANCE DATE", ":  " + e.getMessage());
            }
        }
        calendarGrid.setAdapter(new CalendarAdapter(getContext(), dates, currentMonth, presentDays, yearLabel, monthLabel));
        presentCount.setText(String.valueOf(monthPresent));
        absentCount.setText(String.valueOf(monthAbsent));
    }
}
