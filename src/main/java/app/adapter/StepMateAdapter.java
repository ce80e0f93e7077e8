/*
 * Adapter that binds each PuzzleItem from the supplied list into a row_puzzle_step_mate row. A tap
 * on a row is sent to the given ItemClickListener with its position and item. getStatus() supplies
 * both the completed text and the bar's progress. totalPuzzle supplies both the total label and
 * the bar's maximum, so the text and the bar always agree.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.emp.chesspuzzle.R;

import app.puzzle.model.PuzzleItem;
import app.chess.puzzle.listener.ItemClickListener;

import java.util.List;

/**
 * Each row shows a puzzle's name, optional moves to mate, and progress as completed out of
 * totalPuzzle.
 */
public class StepMateAdapter extends RecyclerView.Adapter {

    public Context context;
    public ItemClickListener<PuzzleItem> listener;
    public List<PuzzleItem> steps;

    public StepMateAdapter(Context context, List<PuzzleItem> steps, ItemClickListener<PuzzleItem> listener) {
        this.context = context;
        this.steps = steps;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for its layout params, and attachToRoot is false because
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_puzzle_step_mate, parent, false);
        return new StepMateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        StepMateViewHolder mHolder = (StepMateViewHolder) holder;
        final PuzzleItem step = steps.get(position);

        int numberOfStepMate = step.numberOfStepMate;
        // A number of zero or below leaves the number blank rather than showing 0 or a negative
        // value.
        if (numberOfStepMate <= 0) {
            // Setting an empty string, rather than skipping the call, clears any number left over
            // from the item this recycled holder showed before.
            mHolder.numberView.setText("");
        } else {
            mHolder.numberView.setText(String.valueOf(numberOfStepMate));
        }

        mHolder.nameView.setText(step.name);
        // String.valueOf is required here. Passing the int straight to setText would treat it as a
        // string resource id and fail or show the wrong text.
        mHolder.completedView.setText(String.valueOf(step.getStatus()));
        // The total goes through a format string resource as its one text argument. For example,
        // totalPuzzle 10 fills the format's placeholder with "10".
        mHolder.totalView.setText(context.getString(R.string.format_competed_step_mate, String.valueOf(step.totalPuzzle)));
        // Max must match the total shown above. For example, status 3 with totalPuzzle 10 fills 30%
        // of the bar.
        mHolder.progressBar.setMax(step.totalPuzzle);
        mHolder.progressBar.setProgress(step.getStatus());
        // The position and step are captured at bind time. A rebind replaces this listener.
        mHolder.container.setOnClickListener(view -> listener.onItemClick(position, step));
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    /**
     * Finds the row's six views once when the holder is created. Binding then only updates their
     * contents.
     */
    public class StepMateViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout container;
        public AppCompatTextView numberView, nameView, completedView, totalView;
        public RoundCornerProgressBar progressBar;

        public StepMateViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.fl_step_mate);
            numberView = (AppCompatTextView) itemView.findViewById(R.id.tv_number_of_step_mate);
            nameView = (AppCompatTextView) itemView.findViewById(R.id.tv_step_mate_name);
            completedView = (AppCompatTextView) itemView.findViewById(R.id.tv_complete_step_mate);
            totalView = (AppCompatTextView) itemView.findViewById(R.id.tv_total_step_mate);
            progressBar = (RoundCornerProgressBar) itemView.findViewById(R.id.pb_step_mate);
        }
    }
}
