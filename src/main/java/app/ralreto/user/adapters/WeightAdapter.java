/*
 * Binds WeightHistoryResponse.WeightEntry records to li_weight rows, showing the weight and the
 * entry date split across separate day, month and year views. Unlike the water and target rows it
 * has no time or creation field, so the holder looks up four views.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.model.WeightHistoryResponse;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

import java.util.List;

public class WeightAdapter extends RecyclerView.Adapter<WeightAdapter.WeightViewHolder> {
    private LayoutInflater inflater;
    private List<WeightHistoryResponse.WeightEntry> items;
    private Context context;

    public WeightAdapter(Context context, List<WeightHistoryResponse.WeightEntry> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WeightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WeightViewHolder(inflater.inflate(R.layout.li_weight, parent, false));
    }

    @Override
    public void onBindViewHolder(WeightViewHolder holder, int position) {
        WeightHistoryResponse.WeightEntry weightEntry = items.get(position);
        // The value from getWeight goes straight to setText, with no unit or formatting added.
        holder.weightText.setText(weightEntry.getWeight());
        // date is yyyy-MM-dd
        String[] dateSplitted = weightEntry.getDate().split("-");
        // The month at index 1 is reformatted from MM to MMM, while the day at index 2 and the
        // year at index 0 are shown as written, so a leading zero in the day stays.
        holder.monthText.setText(DateUtils.reformatTime(dateSplitted[1], "MM", "MMM"));
        holder.dateText.setText(dateSplitted[2]);
        holder.yearText.setText(dateSplitted[0]);
    }

    /**
     * Caches the four row views, found once per inflated row, so that rebinding skips the lookups.
     */
    public class WeightViewHolder extends RecyclerView.ViewHolder {
        private MyBoldTextView weightText;
        private MyBoldTextView dateText;
        private MyTextView monthText;
        private MyTextView yearText;

        public WeightViewHolder(View itemView) {
            super(itemView);
            weightText = itemView.findViewById(R.id.txtWeight);
            dateText = itemView.findViewById(R.id.txtDate);
            monthText = itemView.findViewById(R.id.txtMonth);
            yearText = itemView.findViewById(R.id.txtYear);
        }
    }
}
