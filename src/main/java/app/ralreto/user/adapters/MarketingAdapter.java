/*
 * Lists articles with a title, a description, an optional image and a day and short month taken
 * from the creation date. It implements Filterable: items keeps the full list, and filteredItems
 * is what the rows show. The two start out as the same list. Every adapter method indexes
 * filteredItems, so the positions RecyclerView uses always refer to the current filter result. A
 * filter pass builds its result off the main thread, and only publishResults swaps filteredItems
 * and refreshes the list.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;

import app.ralreto.user.R;
import app.ralreto.user.model.ArticleListResponse;
import app.ralreto.user.util.DateFormatter;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MarketingAdapter extends RecyclerView.Adapter<MarketingAdapter.MarketingViewHolder> implements Filterable {

    private Context context;
    private LayoutInflater inflater;
    private java.util.List<ArticleListResponse.Article> items;
    /**
     * Starts out as the same object as items; after a non-empty query it becomes a new list
     * holding only the matches.
     */
    private java.util.List<ArticleListResponse.Article> filteredItems;

    public MarketingAdapter(Context context, List<ArticleListResponse.Article> mItems) {
        this.context = context;
        this.items = mItems;
        filteredItems = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a search the list shows only the matching articles.
        return filteredItems.size();
    }

    @Override
    public MarketingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cell = inflater.inflate(R.layout.li_marketing, parent, false);
        return new MarketingViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(MarketingViewHolder holder, final int position) {
        holder.title.setText(filteredItems.get(position).getTitle());
        holder.description.setText(String.format("%s", filteredItems.get(position).getDescription()));
        // Both branches set the visibility because rows are recycled: an article with no image
        // must hide an ImageView that a previous article may have made visible.
        if (filteredItems.get(position).getImage() != null && filteredItems.get(position).getImage().length() > 0) {
            Glide.with(context)
                    .load(filteredItems.get(position).getImage())
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.image);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.GONE);
        }

        // Expects created to be year-month-day joined by hyphens. If there are fewer than three
        // parts, an ArrayIndexOutOfBoundsException is thrown, and a part that is not a number
        // makes parseInt throw.
        String date[] = filteredItems.get(position).getCreated().split("-");
        Calendar current = Calendar.getInstance();
        // Calendar counts months from 0, so the month part minus one is used: a month part of 1
        // becomes 0. The time-of-day fields keep the current time.
        current.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
        // The day is shown as the raw text part, so any leading zero in the stored value stays.
        holder.date.setText(date[2]);
        holder.month.setText(DateFormatter.formatDate(current, "MMM"));

    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter object. Its two methods share no state beyond the
        // FilterResults passed between them.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs off the main thread, so the result goes out in FilterResults and
                // filteredItems itself changes only in publishResults.
                List<ArticleListResponse.Article> result;
                if (charString.isEmpty()) {
                    // An empty query gives back the full list itself, not a copy.
                    result = items;
                } else {
                    List<ArticleListResponse.Article> filteredList = new ArrayList<>();
                    for (ArticleListResponse.Article row : items) {

                        // case-insensitive match on the title
                        if (row.getTitle().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast matches what performFiltering put into values; it is always a list of
                // articles.
                filteredItems = (List<ArticleListResponse.Article>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MarketingViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private MyBoldTextView title;
        private MyTextView description;
        private MyTextView date;
        private MyTextView month;

        public MarketingViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgMarketing);
            title = itemView.findViewById(R.id.txtMarketingName);
            description = itemView.findViewById(R.id.txtDesc);
            date = itemView.findViewById(R.id.txtDate);
            month = itemView.findViewById(R.id.txtMonth);
        }
    }


}
