/*
 * Shows category items as cards with a name, a description with its HTML markup removed, and a
 * Glide image, using the shared li_sub_gym_yoga row layout. Binding reads the caller's list by
 * position. Tapping a card stores the item in Navigator through setCategoryItem and then requests
 * screen 44. That screen number is the only thing in this adapter's code that differs from the 43
 * used for the same kind of item elsewhere.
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

public class SubGymYogaItemAdapter extends RecyclerView.Adapter<SubGymYogaItemAdapter.SubGymYogaItemViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes made by the owner appear only after it notifies the adapter.
     */
    private List<CategoryItem> items;

    public SubGymYogaItemAdapter(Context context, List<CategoryItem> mItems) {
        this.context = context;
        this.items = mItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SubGymYogaItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cell = inflater.inflate(R.layout.li_sub_gym_yoga, parent, false);
        return new SubGymYogaItemViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(SubGymYogaItemViewHolder holder, final int position) {
        holder.name.setText(String.format("%s", items.get(position).getName()));
        // The description goes through Html.fromHtml and then toString, which leaves plain text
        // without tags or styling.
        holder.description.setText(String.format("%s", Html.fromHtml(items.get(position).getDescription()).toString()));
        // One placeholder drawable covers both loading and load failure.
        Glide.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_gym_image)
                .error(R.drawable.placeholder_gym_image)
                .into(holder.image);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped item is set on Navigator before showScreen(44) is called.
                Navigator.setCategoryItem(items.get(position));
                Navigator.showScreen(44);
            }
        });
    }

    public class SubGymYogaItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private MyBoldTextView name;
        private MyTextView description;
        private CardView card;

        /**
         * Looks up the image, name, description and card once, using ids shared with the other
         * adapters built on this layout.
         */
        public SubGymYogaItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgGymExercise);
            name = itemView.findViewById(R.id.txtGymExerciseName);
            description = itemView.findViewById(R.id.txtGymExerciseDesc);
            card = itemView.findViewById(R.id.li_gyms);
        }
    }
}
