/*
 * Rebuilds the puzzle fragment's list of puzzle sets from each non-empty emission, copying every
 * item and filling in its status from the repository.
 */
package app.ui.handlers;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.fragments.PuzzleFragment;

import app.puzzle.model.PuzzleItem;

import java.util.List;

public class PuzzleObserver implements Observer {
    public final PuzzleFragment fragment;

    public PuzzleObserver(PuzzleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        List<PuzzleItem> puzzleList = (List<PuzzleItem>) o;
        if (puzzleList!=null && !puzzleList.isEmpty()) {
            fragment.puzzles.clear();

            for (int i = 0; i < puzzleList.size(); i++) {
                PuzzleItem item = new PuzzleItem();
                item.puzzleId = puzzleList.get(i).puzzleId;
                item.numberOfStepMate = puzzleList.get(i).numberOfStepMate;
                item.name = puzzleList.get(i).name;
                item.totalPuzzle = puzzleList.get(i).totalPuzzle;
                item.pgnName = puzzleList.get(i).pgnName;
                // status ends up holding a count, not a flag: a set with 7 games marked completed
                // gets status 7. This runs one blocking query per set, on the thread that delivers
                // onChanged.
                item.status = fragment.repository.getPuzzleCountByStatus(puzzleList.get(i).puzzleId,
                        fragment.getString(R.string.status_completed));
                fragment.puzzles.add(item);
            }
            // A single adapter notify after the loop redraws the whole list once.
            fragment.adapter.notifyDataSetChanged();
            Log.d("mPuzzle Size ==>> %s", String.valueOf(fragment.puzzles.size()));
        }
    }
}
