/*
 * Lists the week's exercise records, one row each with type, title and description plus an edit
 * icon. A tap on the icon hands that row's record to the fragment's openEditExercise, so the
 * fragment handles editing. The typed createHolder and bindViewHolder helpers do the work behind
 * the RecyclerView overrides.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ralreto.user.R;
import app.ralreto.user.fragments.ExerciseWeekFragment;
import app.ralreto.user.model.ExerciseResponse;
import app.ralreto.user.views.MyBoldTextView;

import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter {

    private Context context;

    private ExerciseWeekFragment presenter;

    private List<ExerciseResponse.ExerciseRecord> exercises;
    private LayoutInflater inflater;

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {

        private MyBoldTextView typeView,nameView,descView;
        private ImageView editView;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.txtType);
            nameView = itemView.findViewById(R.id.txtName);
            descView = itemView.findViewById(R.id.txtDesc);
            editView = itemView.findViewById(R.id.imgEdit);
        }
    }
    public ExerciseAdapter(ExerciseWeekFragment presenter, List<ExerciseResponse.ExerciseRecord> exercises) {
        // The context is the fragment's activity, so the fragment must be attached when the
        // adapter is built, because the inflater is made from it right away.
        this.context = presenter.getActivity();
        this.exercises = exercises;
        this.presenter = presenter;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    public ExerciseViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ExerciseViewHolder(inflater.inflate(R.layout.li_exercise, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ExerciseViewHolder) holder, position);
    }

    public void bindViewHolder(ExerciseViewHolder holder, int position) {
        final ExerciseResponse.ExerciseRecord record = exercises.get(position);
        holder.typeView.setText(record.getTypeName());
        holder.nameView.setText(record.getTitleName());
        holder.descView.setText(record.getExerciseDescription());
        // The listener captures the record read at bind time; binding replaces any earlier
        // listener, so a recycled row edits the record it was last bound to.
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openEditExercise(record);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }
}
