/*
 * Binds a list of blood pressure records to RecyclerView rows that show the reading, pulse, time
 * of day and the date split into day, short month and year. The framework's onCreateViewHolder and
 * onBindViewHolder pass straight to the typed createHolder and bindViewHolder helpers. The adapter
 * keeps the caller's list rather than a copy.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.model.BloodPressureResponse;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

import java.util.List;

public class BloodPressureAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<BloodPressureResponse.BloodPressureRecord> items;
    private LayoutInflater inflater;

    public class BloodPressureViewHolder extends RecyclerView.ViewHolder {

        private MyBoldTextView bpValueView,pulseView,dateView;
        private MyTextView monthView,yearView,createdView;

        public BloodPressureViewHolder(View itemView) {
            super(itemView);
            bpValueView = itemView.findViewById(R.id.txtBP);
            pulseView = itemView.findViewById(R.id.txtPulse);
            dateView = itemView.findViewById(R.id.txtDate);
            monthView = itemView.findViewById(R.id.txtMonth);
            yearView = itemView.findViewById(R.id.txtYear);
            createdView = itemView.findViewById(R.id.txtCreated);
        }
    }
    public BloodPressureAdapter(Context context, List<BloodPressureResponse.BloodPressureRecord> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public BloodPressureViewHolder createHolder(ViewGroup parent, int viewType) {
        return new BloodPressureViewHolder(inflater.inflate(R.layout.li_bp, parent, false));
    }

    /**
     * The cast holds because every holder comes from onCreateViewHolder, which only builds
     * BloodPressureViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BloodPressureViewHolder) holder, position);
    }

    public void bindViewHolder(BloodPressureViewHolder holder, int position) {
        BloodPressureResponse.BloodPressureRecord record = items.get(position);
        holder.bpValueView.setText(record.getBp());
        holder.pulseView.setText(record.getPulse());
        // KK is the 0-11 hour, so 13:05 shows as 01:05 PM; reformatTime shows 12:30 as 12:30 PM.
        holder.createdView.setText(DateUtils.reformatTime(record.getTime(),"HH:mm","KK:mm a"));

        // getDate is read as year-month-day with '-' separators: part 0 is the year, part 1 the
        // two-digit month, part 2 the day; a value with fewer than three parts throws
        // ArrayIndexOutOfBoundsException here.
        String date[] = record.getDate().split("-");
        // Only the month number is reformatted, from MM to MMM, so 03 shows as the short month
        // name, such as Mar.
        String month = DateUtils.reformatTime(date[1],"MM","MMM");
        holder.monthView.setText(month);
        holder.dateView.setText(date[2]);
        holder.yearView.setText(date[0]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
