/*
 * Lists category items as cards with a name, a plain-text description and an image from Glide.
 * Tapping a card stores that item in Navigator with setCategoryItem and then asks for screen 43.
 * The row layout li_sub_gym_yoga and its view ids are the same ones several sibling adapters use.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ralreto.user.R;
import app.ralreto.user.model.CategoryItem;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class SubGymYogaAdapter extends RecyclerView.Adapter<SubGymYogaAdapter.SubGymYogaViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list, indexed directly by position.
     */
    private List<CategoryItem> items;

    public SubGymYogaAdapter(Context context, List<CategoryItem> mItems) {
        this.context = context;
        this.items = mItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SubGymYogaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cell = inflater.inflate(R.layout.li_sub_gym_yoga, parent, false);
        return new SubGymYogaViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(SubGymYogaViewHolder holder, final int position) {
        holder.name.setText(String.format("%s", items.get(position).getName()));
        // Html.fromHtml parses the description as HTML, and toString drops the styling, so tags
        // such as <b> never show as literal text.
        holder.description.setText(String.format("%s", Html.fromHtml(items.get(position).getDescription()).toString()));
        // The gym placeholder covers both the loading and the failed state.
        Glide.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_gym_image)
                .error(R.drawable.placeholder_gym_image)
                .into(holder.image);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is set before screen 43 is requested; position is the value captured
                // when the row was bound.
                Navigator.setCategoryItem(items.get(position));
                Navigator.showScreen(43);
            }
        });
    }

    public class SubGymYogaViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private MyBoldTextView name;
        private MyTextView description;
        private CardView card;

        /**
         * The card has the id li_gyms and receives the tap listener.
         */
        public SubGymYogaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgGymExercise);
            name = itemView.findViewById(R.id.txtGymExerciseName);
            description = itemView.findViewById(R.id.txtGymExerciseDesc);
            card = itemView.findViewById(R.id.li_gyms);
        }
    }
}
