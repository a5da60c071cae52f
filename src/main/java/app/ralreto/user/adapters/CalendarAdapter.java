/*
 * Supplies one cell per Date for a month calendar grid. Cells in the shown month get a white
 * background and those from other months grey. Days before today get the absent circle, and any
 * day matching an attendance entry gets the present circle instead, since that check runs last.
 * The adapter reads its own dates list, not ArrayAdapter's storage.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ralreto.user.R;
import app.ralreto.user.model.DatedValue;
import app.ralreto.user.views.MyTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends ArrayAdapter {

    private static final String TAG = "c";

    private Context context;
    private LayoutInflater inflater;

    private Calendar currentMonth;
    private Calendar today;
    private List<Date> dates;

    private List<DatedValue> attendance;

    private MyTextView yearLabel;
    private MyTextView monthLabel;

    public CalendarAdapter(Context context,
                           List<Date> dates,
                           Calendar currentMonth,
                           List<DatedValue> attendance,
                           MyTextView yearLabel,
                           MyTextView monthLabel) {
        // The super call passes no list, so getCount, getItem and getPosition are overridden to
        // read dates; without them the adapter would report zero items.
        super(context, R.layout.single_cell_layout);
        this.context = context;
        this.dates = dates;
        this.currentMonth = currentMonth;
        this.attendance = attendance;
        this.monthLabel = monthLabel;
        this.yearLabel = yearLabel;
        // Past days are those before the midnight that opened the day the adapter was built, so
        // today itself is not past.
        today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public int getPosition(Object item) {
        return dates.indexOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        int i;
        Date date = dates.get(position);

        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(date);

        int day = dateCal.get(Calendar.DAY_OF_MONTH);
        // Calendar months run 0 to 11, so 1 is added here and for the shown month: March reads as
        // 2 and becomes 3.
        int month = dateCal.get(Calendar.MONTH) + 1;
        int year = dateCal.get(Calendar.YEAR);

        int displayMonth = currentMonth.get(Calendar.MONTH) + 1;
        int displayYear = currentMonth.get(Calendar.YEAR);

        if (convertView == null) {
            view = inflater.inflate(R.layout.single_cell_layout, parent, false);
        } else {
            view = convertView;
        }
        // Both month and year must match, so a January cell from another year stays grey even
        // while January is shown.
        if (displayMonth == month && year == displayYear) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context,R.color.grey_200));
        }

        TextView dateNo = view.findViewById(R.id.calendar_date_id);
        dateNo.setText(String.valueOf(day));

        ImageView event = view.findViewById(R.id.event_id);
        // A reused cell is cleared first, so only this day's own marks show.
        event.setBackgroundResource(0);
        dateNo.setTextColor(ContextCompat.getColor(context, android.R.color.black));

        for (i = 0; i < dates.size(); i++) {
            // A date before the midnight that opened today gets the absent circle and white text.
            if (date.before(today.getTime())) {
                event.setBackgroundResource(R.drawable.circle_bg_absent);
                dateNo.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }

        Calendar c = Calendar.getInstance();

        // Attendance matches on day, month and year only, so the time of day in an entry does not
        // matter; a match replaces the absent mark set above, and one Calendar is reused for every
        // entry.
        for(DatedValue value : attendance){
            c.setTime(value.getDate());
            if (day == c.get(Calendar.DAY_OF_MONTH) && month == c.get(Calendar.MONTH) + 1  && year == c.get(Calendar.YEAR)) {
                event.setBackgroundResource(R.drawable.circle_bg_present);
                dateNo.setTextColor(ContextCompat.getColor(context,R.color.white));
            }
        }

        return view;
    }
}
