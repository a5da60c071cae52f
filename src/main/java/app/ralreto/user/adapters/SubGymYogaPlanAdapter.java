/*
 * Lists CategoryNode entries as cards showing a name, the description as plain text with its HTML
 * removed, and an image from Glide. The cards use the shared li_sub_gym_yoga layout. Tapping a
 * card passes that node to Navigator through setItemModel and then requests screen 50. Unlike the
 * adapters for CategoryItem, this one works on CategoryNode and stores its choice with
 * setItemModel.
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
import app.ralreto.user.model.CategoryNode;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class SubGymYogaPlanAdapter extends RecyclerView.Adapter<SubGymYogaPlanAdapter.SubGymYogaPlanViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    /**
     * A list of nodes that rows read by position; it is not copied.
     */
    private List<CategoryNode> items;

    public SubGymYogaPlanAdapter(Context context, List<CategoryNode> mItems) {
        this.context = context;
        this.items = mItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SubGymYogaPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cell = inflater.inflate(R.layout.li_sub_gym_yoga, parent, false);
        return new SubGymYogaPlanViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(SubGymYogaPlanViewHolder holder, final int position) {
        holder.name.setText(String.format("%s", items.get(position).getName()));
        // Html.fromHtml followed by toString removes the markup and styling, so a description like
        // "<p>Warm up</p>" shows as "Warm up".
        holder.description.setText(String.format("%s", Html.fromHtml(items.get(position).getDescription()).toString()));
        // The gym placeholder shows during loading and stays if the load fails.
        Glide.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_gym_image)
                .error(R.drawable.placeholder_gym_image)
                .into(holder.image);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The node is stored with setItemModel before screen 50 is requested; position
                // comes from the time the row was bound.
                Navigator.setItemModel(items.get(position));
                Navigator.showScreen(50);
            }
        });
    }

    public class SubGymYogaPlanViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private MyBoldTextView name;
        private MyTextView description;
        private CardView card;

        /**
         * The card found by li_gyms is the view that receives taps.
         */
        public SubGymYogaPlanViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgGymExercise);
            name = itemView.findViewById(R.id.txtGymExerciseName);
            description = itemView.findViewById(R.id.txtGymExerciseDesc);
            card = itemView.findViewById(R.id.li_gyms);
        }
    }
}
