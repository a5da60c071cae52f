/*
 * Shows paid package fees in a RecyclerView, one row each with plan title, validity and amount.
 * The framework's create and bind calls pass to typed helpers.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.model.FeesResponse;
import app.ralreto.user.views.MyTextView;

import java.util.List;

public class FeesAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<FeesResponse.PackageFee> fees;
    private LayoutInflater inflater;

    public class FeesViewHolder extends RecyclerView.ViewHolder {

        private MyTextView planNameView,validityView,amountView;

        public FeesViewHolder(View itemView) {
            super(itemView);
            planNameView = itemView.findViewById(R.id.txtPlanName);
            validityView = itemView.findViewById(R.id.txtPlanValidity);
            amountView = itemView.findViewById(R.id.txtAmount);
        }
    }
    public FeesAdapter(Context context, List<FeesResponse.PackageFee> items) {
        this.context = context;
        this.fees = items;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return fees.size();
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is passed so the
     * row's layout params resolve against it.
     */
    public FeesViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FeesViewHolder(inflater.inflate(R.layout.li_fees_paid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FeesViewHolder) holder, position);
    }

    public void bindViewHolder(FeesViewHolder holder, int position) {
        FeesResponse.PackageFee feerecord = fees.get(position);
        holder.planNameView.setText(feerecord.getPackageTitle());
        holder.validityView.setText(feerecord.getPackageValidity());
        // Symbol and amount are joined with one space, so a symbol $ and amount 500 show as "$
        // 500"; %s prints a null value as the text null.
        holder.amountView.setText(String.format("%s %s", feerecord.getCurrencySymbol(),
                feerecord.getAmountPaid()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
