/*
 * Lists CategoryNode entries as rows of equal height, each showing a name and an image loaded
 * through Glide. The constructor works out the row height once from the screen width,
 * onCreateViewHolder applies it to each inflated row, and onBindViewHolder fills the row and wires
 * its click. A click on a node that has sub-categories passes that list to Navigator.setItemList
 * before calling Navigator.showScreen(47).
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

public class GymAdapter2 extends RecyclerView.Adapter<GymAdapter2.GymViewHolder> {
    private LayoutInflater inflater;
    private List<CategoryNode> items;
    private Context context;
    private int itemWidth = 0;

    /**
     * The context must be an Activity, because it is cast to one to read the display size; any
     * other Context throws ClassCastException.
     */
    public GymAdapter2(Context context, List<CategoryNode> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        // Integer division drops the remainder: a 1080 px wide screen gives 360 px rows, and so
        // does a 1082 px one.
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
    public GymViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.li_gym_yoga, parent, false);
        // These params replace the layout's own, so every row matches the parent's width and is
        // exactly itemWidth pixels tall.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth));
        return new GymViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GymViewHolder holder, final int position) {
        // The %s format turns a null name into the text "null" instead of failing.
        holder.nameText.setText(String.format("%s", items.get(position).getName()));
        Glide.with(context).load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_gym_image)
                .error(R.drawable.placeholder_gym_image)
                .into(holder.imageView);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time; a node whose sub-category list is
                // null leaves the click with no effect.
                if (items.get(position).getSubCategories() != null) {
                    Navigator.setItemList(items.get(position).getSubCategories());
                    Navigator.showScreen(47);
                }
            }
        });
    }


    public class GymViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private MyTextView nameText;
        private RelativeLayout container;

        public GymViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgGymExercise);
            nameText = itemView.findViewById(R.id.txtGymExerciseName);
            container = itemView.findViewById(R.id.li_gyms);
        }
    }
}
