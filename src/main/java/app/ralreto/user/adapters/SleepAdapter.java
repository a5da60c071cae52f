/*
 * Shows sleep records with the sleep time, the hours slept and the record date split into day,
 * month and year. Each row is filled from one entry of the list passed to the constructor. There
 * are no click handlers.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.model.SleepResponse;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

import java.util.List;

public class SleepAdapter extends RecyclerView.Adapter<SleepAdapter.SleepViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private List<SleepResponse.SleepRecord> items;

    public SleepAdapter(Context context, List<SleepResponse.SleepRecord> mItems) {
        this.context = context;
        this.items = mItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SleepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cell = inflater.inflate(R.layout.li_sleep, parent, false);
        return new SleepViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(SleepViewHolder holder, final int position) {
        SleepResponse.SleepRecord sleep = items.get(position);
        // The time and hours values go to setText exactly as the record holds them, with no
        // formatting.
        holder.time.setText((sleep.getSleepTime()));
        holder.hours.setText(sleep.getSleepHours());
        // The record date must be year-month-day joined by hyphens; index 0 is the year, 1 the
        // month and 2 the day. Fewer than three parts throws ArrayIndexOutOfBoundsException.
        String date[] = sleep.getDate().split("-");
        // Only the month part is reformatted, from the MM pattern to MMM; day and year stay as raw
        // text.
        holder.month.setText(DateUtils.reformatTime(date[1],"MM","MMM"));
        holder.date.setText(date[2]);
        holder.year.setText(date[0]);
    }

    public class SleepViewHolder extends RecyclerView.ViewHolder {

        /**
         * Time, hours and day use the bold text view type; month and year use the regular one.
         */
        private MyBoldTextView time;
        private MyBoldTextView hours;
        private MyBoldTextView date;
        private MyTextView month;
        private MyTextView year;

        public SleepViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.txtTime);
            hours = itemView.findViewById(R.id.txtHours);
            date = itemView.findViewById(R.id.txtDate);
            month = itemView.findViewById(R.id.txtMonth);
            year = itemView.findViewById(R.id.txtYear);
        }
    }
}
