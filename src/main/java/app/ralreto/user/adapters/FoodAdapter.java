/*
 * Lists food entries with type, meal title, description and the time of day split across hour,
 * minute and AM/PM views. The edit icon passes the entry back to the fragment's startEdit. The
 * typed helpers hold the create and bind logic behind the RecyclerView overrides.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ralreto.user.R;
import app.ralreto.user.fragments.FoodListFragment;
import app.ralreto.user.model.FoodResponse;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.views.MyBoldTextView;

import java.util.List;

public class FoodAdapter extends RecyclerView.Adapter {

    private Context context;

    private FoodListFragment presenter;

    private List<FoodResponse.FoodEntry> foods;
    private LayoutInflater inflater;

    public class FoodViewHolder extends RecyclerView.ViewHolder {

        private MyBoldTextView typeView,mealView,descView,hourView,minuteView,ampmView;
        private ImageView editView;

        public FoodViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.txtType);
            mealView = itemView.findViewById(R.id.txtMeal);
            descView = itemView.findViewById(R.id.txtDesc);
            hourView = itemView.findViewById(R.id.txtHour);
            minuteView = itemView.findViewById(R.id.txtMint);
            ampmView = itemView.findViewById(R.id.txtAmPm);
            editView = itemView.findViewById(R.id.imgEdit);
        }
    }
    public FoodAdapter(FoodListFragment presenter, List<FoodResponse.FoodEntry> items) {
        // The context is the fragment's activity, so the fragment must be attached when the
        // adapter is built.
        this.context = presenter.getActivity();
        this.foods = items;
        this.presenter = presenter;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    public FoodViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FoodViewHolder(inflater.inflate(R.layout.li_food, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FoodViewHolder) holder, position);
    }

    public void bindViewHolder(FoodViewHolder holder, final int position) {
        FoodResponse.FoodEntry record = foods.get(position);
        holder.typeView.setText(record.getTypeName());
        holder.mealView.setText(record.getTitleName());
        holder.descView.setText(record.getDescription());

        // The output pattern puts ':' between hour, minute and marker, so splitting gives three
        // parts: 18:45 becomes 06:45:PM, giving 06, 45 and PM.
        String[] time = DateUtils.reformatTime(foods.get(position).getTime(),"HH:mm","KK:mm:a").split(":");
        holder.hourView.setText(time[0]);
        holder.minuteView.setText(time[1]);
        holder.ampmView.setText(time[2]);

        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up by the bound position when the icon is tapped, not when
                // the row was bound.
                presenter.startEdit(foods.get(position));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }
}
