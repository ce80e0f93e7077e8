/*
 * RecyclerView adapter that shows GameRecord rows. Each row has a title, a status text and a
 * thumbnail background. The background depends on whether the status equals the localized
 * completed string. A tap on a row calls the supplied ItemClickListener with the row's position
 * and record. The adapter reads the list it was given directly, so later edits to that list show
 * only after the caller notifies the adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.emp.chesspuzzle.R;

import app.puzzle.model.GameRecord;
import app.chess.puzzle.listener.ItemClickListener;

import java.util.List;

public class PuzzleListAdapter extends RecyclerView.Adapter {
    public Context context;
    public ItemClickListener<GameRecord> listener;
    public List<GameRecord> puzzles;

    public PuzzleListAdapter(Context context, List<GameRecord> puzzles, ItemClickListener<GameRecord> listener) {
        this.context = context;
        this.puzzles = puzzles;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so that the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_puzzle, parent, false);
        return new PuzzleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        PuzzleViewHolder mHolder = (PuzzleViewHolder) holder;
        final GameRecord record = puzzles.get(position);
        mHolder.titleView.setText(record.title);
        mHolder.statusView.setText(record.status);

        // record.status must not be null. The completed check ignores case and compares against the
        // localized string.
        if (record.status.equalsIgnoreCase(context.getString(R.string.status_completed))) {
            // For example, a status of "COMPLETED" matches a completed string of "Completed",
            // because case is ignored.
            mHolder.thumbnail.setBackground(context.getResources().getDrawable(R.drawable.completed_puzzle_background));
        } else {
            mHolder.thumbnail.setBackground(context.getResources().getDrawable(R.drawable.remaining_puzzle_background));
        }
        // The lambda keeps the position and record from bind time. When the holder is rebound,
        // this listener is replaced with one for the new item.
        mHolder.container.setOnClickListener(view -> listener.onItemClick(position, record));
    }

    @Override
    public int getItemCount() {
        return puzzles.size();
    }

    /**
     * Looks up the row's four views once when the holder is created, so each bind only sets
     * values.
     */
    public class PuzzleViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public AppCompatTextView titleView, statusView;
        public AppCompatImageView thumbnail;

        public PuzzleViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_puzzle);
            titleView = (AppCompatTextView) itemView.findViewById(R.id.tv_puzzle_title);
            statusView = (AppCompatTextView) itemView.findViewById(R.id.tv_status);
            thumbnail = (AppCompatImageView) itemView.findViewById(R.id.iv_puzzle);
        }
    }

}
