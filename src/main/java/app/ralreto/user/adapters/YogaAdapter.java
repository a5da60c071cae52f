/*
 * Shows CategoryNode entries in the shared li_gym_yoga row layout, each row a name plus a
 * Glide-loaded image, at a fixed height derived from the screen width in the constructor.
 * onCreateViewHolder applies that height to each new row and onBindViewHolder fills it. Tapping a
 * node with sub-categories passes them to Navigator.setItemList and then calls
 * Navigator.showScreen(49); the code matches GymAdapter2 except for that screen number.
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
import app.ralreto.user.model.CategoryNode;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.MyTextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class YogaAdapter extends RecyclerView.Adapter<YogaAdapter.YogaViewHolder> {
    private LayoutInflater inflater;
    private List<CategoryNode> items;
    private Context context;
    private int itemWidth = 0;

    /**
     * Casting the context to Activity means only an Activity may be passed; any other Context
     * throws ClassCastException before itemWidth is set.
     */
    public YogaAdapter(Context context, List<CategoryNode> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        // The width is read only once, so the row height stays as measured at construction, with a
        // 720 px wide screen giving 240 px rows, even if the display later changes size.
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
    public YogaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.li_gym_yoga, parent, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth));
        return new YogaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(YogaViewHolder holder, final int position) {
        holder.nameText.setText(String.format("%s", items.get(position).getName()));
        // The placeholder and the error drawable are the same, so a failed load looks like one
        // still in progress.
        Glide.with(context).load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_gym_image)
                .error(R.drawable.placeholder_gym_image)
                .into(holder.imageView);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time; with a null sub-category list the tap
                // does nothing.
                if (items.get(position).getSubCategories() != null) {
                    Navigator.setItemList(items.get(position).getSubCategories());
                    Navigator.showScreen(49);
                }
            }
        });
    }

    public class YogaViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private MyTextView nameText;
        private RelativeLayout container;

        public YogaViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgGymExercise);
            nameText = itemView.findViewById(R.id.txtGymExerciseName);
            container = itemView.findViewById(R.id.li_gyms);
        }
    }
}
