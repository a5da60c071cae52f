/*
 * Binds AchievementResponse.Achievement records to li_target rows. Each row shows the target's
 * title, a formatted start date, and its achieve date spread over separate day, month and year
 * views. Rows carry no click handling; onBindViewHolder does all the work.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ralreto.user.R;
import app.ralreto.user.model.AchievementResponse;
import app.ralreto.user.util.DateUtils;
import app.ralreto.user.views.MyBoldTextView;
import app.ralreto.user.views.MyTextView;

import java.util.List;

public class TargetAdapter extends
		RecyclerView.Adapter<TargetAdapter.TargetViewHolder> {
	private LayoutInflater inflater;
	private List<AchievementResponse.Achievement> items;
	private Context context;

	public TargetAdapter(Context context, List<AchievementResponse.Achievement> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public TargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TargetViewHolder(inflater.inflate(R.layout.li_target,
				parent, false));
	}

	@Override
	public void onBindViewHolder(TargetViewHolder holder, int position) {
		AchievementResponse.Achievement targetItem = items.get(position);
		holder.targetText.setText(targetItem.getTitle());
		// DateUtils.formatDate decides the start-date text; only the achieve date is split by hand
		// below.
		holder.createdText.setText(DateUtils.formatDate(targetItem
				.getStartDate()));
		// date is yyyy-MM-dd
		String[] dateSplitted = targetItem.getAchieveDate().split("-");
		// Index 1 of the split holds the month digits, which reformatTime turns from pattern MM
		// into MMM, an abbreviated month name in SimpleDateFormat notation. Index 2 is the day and
		// index 0 the year. A date with fewer than three dash-separated parts throws
		// ArrayIndexOutOfBoundsException.
		holder.monthText
				.setText(DateUtils.reformatTime(dateSplitted[1], "MM", "MMM"));
		holder.dateText.setText(dateSplitted[2]);
		holder.yearText.setText(dateSplitted[0]);
	}

	public class TargetViewHolder extends RecyclerView.ViewHolder {
		private MyBoldTextView targetText;
		private MyBoldTextView dateText;
		private MyTextView monthText;
		private MyTextView yearText;
		private MyTextView createdText;

		public TargetViewHolder(View itemView) {
			super(itemView);
			targetText = itemView.findViewById(R.id.txtTarget);
			dateText = itemView.findViewById(R.id.txtDate);
			monthText = itemView.findViewById(R.id.txtMonth);
			yearText = itemView.findViewById(R.id.txtYear);
			createdText = itemView.findViewById(R.id.txtCreated);
		}
	}
}
