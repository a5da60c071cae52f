/*
 * Lists CategoryNode entries as cards with a name, the description as plain text with its HTML
 * removed, and an image from Glide, using the shared li_sub_gym_yoga layout. Tapping a card stores
 * that node in Navigator through setItemModel and then asks for screen 51. Its binding matches the
 * other CategoryNode list adapter, and only that target screen number differs.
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

public class SubGymYogaSessionAdapter extends RecyclerView.Adapter<SubGymYogaSessionAdapter.SubGymYogaSessionViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Read on every bind by position; the adapter makes no copy.
     */
    private List<CategoryNode> items;

    public SubGymYogaSessionAdapter(Context context, List<CategoryNode> mItems) {
        this.context = context;
        this.items = mItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SubGymYogaSessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cell = inflater.inflate(R.layout.li_sub_gym_yoga, parent, false);
        return new SubGymYogaSessionViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(SubGymYogaSessionViewHolder holder, final int position) {
        holder.name.setText(String.format("%s", items.get(position).getName()));
        // fromHtml parses the markup and toString keeps only the text, dropping tags and spans.
        holder.description.setText(String.format("%s", Html.fromHtml(items.get(position).getDescription()).toString()));
        // A single drawable stands in while the image loads and also when it fails.
        Glide.with(context)
                .load(items.get(position).getImage())
                .placeholder(R.drawable.placeholder_gym_image)
                .error(R.drawable.placeholder_gym_image)
                .into(holder.image);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The node is handed over with setItemModel first, then showScreen(51) is called;
                // position is fixed at bind time.
                Navigator.setItemModel(items.get(position));
                Navigator.showScreen(51);
            }
        });
    }

    public class SubGymYogaSessionViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private MyBoldTextView name;
        private MyTextView description;
        private CardView card;

        /**
         * Finds the four views by ids shared with the other li_sub_gym_yoga adapters.
         */
        public SubGymYogaSessionViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgGymExercise);
            name = itemView.findViewById(R.id.txtGymExerciseName);
            description = itemView.findViewById(R.id.txtGymExerciseDesc);
            card = itemView.findViewById(R.id.li_gyms);
        }
    }


}
