/*
 * Binds WaterIntakeResponse.WaterIntake records to li_water rows. Each row shows the amount with
 * its unit, the logged time reformatted for display, and the date split into day, month and year
 * views. Every row is filled in onBindViewHolder from one list entry, and there is no click
 * handling.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.model.WaterIntakeResponse;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

import java.util.List;

public class WaterAdapter extends RecyclerView.Adapter<WaterAdapter.WaterViewHolder> {
    private LayoutInflater inflater;
    private List<WaterIntakeResponse.WaterIntake> items;
    private Context context;


    public WaterAdapter(Context context, List<WaterIntakeResponse.WaterIntake> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WaterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WaterViewHolder(inflater.inflate(R.layout.li_water, parent, false));
    }

    @Override
    public void onBindViewHolder(WaterViewHolder holder, int position) {
        WaterIntakeResponse.WaterIntake waterItem = items.get(position);
        // Amount and unit are joined with a space, so 250 and ml read "250 ml"; a null part prints
        // as "null".
        holder.waterText.setText(String.format("%s %s", waterItem.getWaterIntake(), waterItem.getUnit()));
        // Read as SimpleDateFormat patterns, HH:mm to KK:mm a turns a 24-hour time into an hour
        // from 0 to 11 with an AM/PM marker, so 13:05 becomes 01:05 PM and 12:30 becomes 00:30 PM.
        holder.createdText.setText(DateUtils.reformatTime(waterItem.getTime(), "HH:mm",
                "KK:mm a"));
        // date is yyyy-MM-dd
        String[] dateSplitted = waterItem.getDate().split("-");
        // dateSplitted holds year, month and day at indexes 0, 1 and 2. A null date throws
        // NullPointerException at the split, and a date with fewer parts throws
        // ArrayIndexOutOfBoundsException here.
        holder.monthText.setText(DateUtils.reformatTime(dateSplitted[1], "MM", "MMM"));
        holder.dateText.setText(dateSplitted[2]);
        holder.yearText.setText(dateSplitted[0]);
    }

    public class WaterViewHolder extends RecyclerView.ViewHolder {
        private MyBoldTextView waterText;
        private MyBoldTextView dateText;
        private MyTextView monthText;
        private MyTextView yearText;
        private MyTextView createdText;

        public WaterViewHolder(View itemView) {
            super(itemView);
            waterText = itemView.findViewById(R.id.txtWater);
            dateText = itemView.findViewById(R.id.txtDate);
            monthText = itemView.findViewById(R.id.txtMonth);
            yearText = itemView.findViewById(R.id.txtYear);
            createdText = itemView.findViewById(R.id.txtCreated);
        }
    }
}
