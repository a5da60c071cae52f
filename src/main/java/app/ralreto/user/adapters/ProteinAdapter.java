/*
 * Shows protein supplement records, each with a brand and category line, a description, a weight,
 * a scoop size, what it is taken with, and the creation date split into day, month and year.
 * Binding reads one record per row from the list given to the constructor. There are no click
 * handlers, so the rows are display only.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.model.ProteinResponse;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

import java.util.List;

public class ProteinAdapter extends RecyclerView.Adapter<ProteinAdapter.ProteinViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private List<ProteinResponse.Protein> items;

    public ProteinAdapter(Context context, List<ProteinResponse.Protein> mItems) {
        this.context = context;
        this.items = mItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ProteinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cell = inflater.inflate(R.layout.li_protein, parent, false);
        return new ProteinViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(ProteinViewHolder holder, final int position) {
        // The record is fetched once and reused for every field below.
        ProteinResponse.Protein protein = items.get(position);
        // Brand and category are joined with a single space; a null field prints as the word null.
        holder.name.setText(String.format("%s %s", protein.getBrandName(), protein.getProteinCategory()));
        holder.description.setText(protein.getDescription());
        // The unit text is appended as a fixed string, so a weight value of 5 shows as "5 Lbs".
        holder.weight.setText(String.format("%s Lbs", protein.getWeight()));
        holder.scoopSize.setText(String.format("%s Mg", protein.getPerScoopServing()));
        // The "%s" format turns a null value into the text null rather than leaving the view
        // empty.
        holder.takingWith.setText(String.format("%s", protein.getTakingWith()));
        // Expects created to be year-month-day joined by hyphens; fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String date[] = protein.getCreated().split("-");
        // Passes only the month part to DateUtils, using the pattern MM for input and MMM for
        // output, to get a short month name.
        holder.month.setText(DateUtils.reformatTime(date[1],"MM","MMM"));
        // Day and year are shown as the raw text parts, with no parsing.
        holder.date.setText(date[2]);
        holder.year.setText(date[0]);
    }

    public class ProteinViewHolder extends RecyclerView.ViewHolder {

        private MyBoldTextView name;
        private MyTextView description;
        private MyTextView weight;
        private MyTextView scoopSize;
        private MyTextView takingWith;
        private MyBoldTextView date;
        private MyTextView month;
        private MyTextView year;

        public ProteinViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txtName);
            description = itemView.findViewById(R.id.txtDesc);
            weight = itemView.findViewById(R.id.txtWeight);
            scoopSize = itemView.findViewById(R.id.txtScoopSize);
            takingWith = itemView.findViewById(R.id.txtTakingWith);
            date = itemView.findViewById(R.id.txtDate);
            month = itemView.findViewById(R.id.txtMonth);
            year = itemView.findViewById(R.id.txtYear);
        }
    }
}
