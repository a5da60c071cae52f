/*
 * Shows exercise categories as rows whose height is a third of the screen width, each with a name
 * and an image from Glide. The row height is measured once in the constructor, and every row built
 * by onCreateViewHolder reuses it. Tapping a row whose category has subcategories gives that
 * subcategory list to Navigator and opens screen 41. Rows without subcategories ignore taps.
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

public class GymYogaAdapter extends RecyclerView.Adapter<GymYogaAdapter.GymYogaViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private List<CategoryItem> items;
    /**
     * Pixel height for every row. It is set once in the constructor and is not updated afterwards.
     */
    private int columnWidth = 0;

    public GymYogaAdapter(Context context, List<CategoryItem> mItems) {
        this.context = context;
        this.items = mItems;
        inflater = LayoutInflater.from(context);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Integer division drops the remainder, so a 1080-pixel-wide screen gives 360 and a
        // 1081-pixel one also gives 360.
        columnWidth = (displayMetrics.widthPixels / 3);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GymYogaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cell = inflater.inflate(R.layout.li_gym_yoga, parent, false);
        // each row is as tall as a third of the screen width
        cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, columnWidth));
        return new GymYogaViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(GymYogaViewHolder holder, final int position) {
        // Formatting with "%s" turns a null name into the text null instead of passing null to
        // setText.
        holder.name.setText(String.format("%s", items.get(position).getName()));
        Glide.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_gym_image)
                .error(R.drawable.placeholder_gym_image)
                .into(holder.image);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null subcategory list makes the tap do nothing, so screen 41 is opened only
                // when there is a list to show.
                if(items.get(position).getSubCategories()!=null ) {
                    Navigator.setRecordList(items.get(position).getSubCategories());
                    Navigator.showScreen(41);
                }
            }
        });
    }

    public class GymYogaViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private MyTextView name;
        private RelativeLayout container;

        public GymYogaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgGymExercise);
            name = itemView.findViewById(R.id.txtGymExerciseName);
            // The row container is a RelativeLayout here, even though it uses the same id that
            // other layouts give to a CardView.
            container = itemView.findViewById(R.id.li_gyms);
        }
    }
}
