/*
 * Lists CategoryItem entries in the same equal-height row layout used for category nodes, with a
 * name and a Glide-loaded image per row. Row height is computed once in the constructor and
 * applied in onCreateViewHolder; onBindViewHolder fills each row and sets its click handler. A
 * click on an item that has sub-categories passes them to Navigator.setRecordList and then calls
 * Navigator.showScreen(42).
 */
package app.ralreto.user.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ralreto.user.R;
import app.ralreto.user.model.CategoryItem;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.MyTextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class GymExerciseAdapter extends RecyclerView.Adapter<GymExerciseAdapter.GymExerciseViewHolder> {
    private LayoutInflater inflater;
    private List<CategoryItem> items;
    private Context context;
    private int itemWidth = 0;

    /**
     * Requires an Activity context for the display lookup below. The list reference is stored as
     * given, so edits to it show once the adapter is notified.
     */
    public GymExerciseAdapter(Context context, List<CategoryItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // each row is a third of the screen width tall
        itemWidth = displayMetrics.widthPixels / 3;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GymExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.li_gym_yoga, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth));
        return new GymExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GymExerciseViewHolder holder, final int position) {
        holder.nameText.setText(String.format("%s", items.get(position).getName()));
        // Glide shows the placeholder while the image loads, and the same drawable again if the
        // load fails.
        Glide.with(context).load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_gym_image)
                .error(R.drawable.placeholder_gym_image)
                .into(holder.imageView);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler looks up the item at the position captured during binding; items
                // with a null sub-category list do nothing on click.
                if (items.get(position).getSubCategories() != null) {
                    Navigator.setRecordList(items.get(position).getSubCategories());
                    Navigator.showScreen(42);
                }
            }
        });
    }

    /**
     * Finds the row's views once so that binding can reuse them; the ids come from li_gym_yoga,
     * which the gym and yoga category adapters also inflate.
     */
    public class GymExerciseViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private MyTextView nameText;
        private RelativeLayout container;

        public GymExerciseViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgGymExercise);
            nameText = itemView.findViewById(R.id.txtGymExerciseName);
            container = itemView.findViewById(R.id.li_gyms);
        }
    }
}
