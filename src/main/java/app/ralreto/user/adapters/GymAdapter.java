/*
 * Shows gym profiles as cards, each with the firm name, a single address line and a photo that
 * Glide loads. The adapter keeps the list it is given rather than a copy, and getItemCount and
 * onBindViewHolder read it on every call. Changes to that list only appear after the owner
 * notifies the adapter. Tapping a card stores that gym in Navigator and then asks Navigator for
 * screen 13.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ralreto.user.R;
import app.ralreto.user.model.GymSearchResponse;
import app.ralreto.user.util.Navigator;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

import com.bumptech.glide.Glide;

import java.util.List;

public class GymAdapter extends RecyclerView.Adapter<GymAdapter.GymViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    /**
     * Read through position in onBindViewHolder, so its order is the order of the cards on screen.
     */
    private List<GymSearchResponse.GymProfile> items;

    public GymAdapter(Context context, List<GymSearchResponse.GymProfile> mItems) {
        this.context = context;
        this.items = mItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public GymViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false means RecyclerView attaches the row itself, while the parent still
        // supplies the layout params.
        final View cell = inflater.inflate(R.layout.li_gyms, parent, false);
        return new GymViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(GymViewHolder holder, final int position) {
        holder.name.setText(items.get(position).getFirmName());
        // Joins address, second address line and city with ", ". A missing part prints as the word
        // null, because String.format renders a null argument that way.
        holder.address.setText(String.format("%s, %s, %s", items.get(position).getAddress(), items.get(position).getAddress2(), items.get(position).getCity()));
        // The same placeholder drawable is shown while the photo loads and again if the load
        // fails.
        Glide.with(context)
                .load(items.get(position).getGymProfile())
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(holder.image);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was bound. The gym is set on
                // Navigator before showScreen(13) is called.
                Navigator.setGym(items.get(position));
                Navigator.showScreen(13);
            }
        });
    }

    public class GymViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private MyBoldTextView name;
        private MyTextView address;
        private CardView card;

        /**
         * Looks up the four views once per holder so binding does no view searches. The card
         * carries the id li_gyms and is the tap target.
         */
        public GymViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgGym);
            name = itemView.findViewById(R.id.txtGymName);
            address = itemView.findViewById(R.id.txtGymAddrs);
            card = itemView.findViewById(R.id.li_gyms);
        }
    }
}
