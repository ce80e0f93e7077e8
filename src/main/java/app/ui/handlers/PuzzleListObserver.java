/*
 * Refreshes the puzzle list fragment from observed game lists: each non-empty list replaces
 * fragment.puzzles and notifies the adapter.
 */
package app.ui.handlers;

import android.util.Log;

import androidx.lifecycle.Observer;

import com.emp.chesspuzzle.fragments.PuzzleListFragment;

import app.puzzle.model.GameRecord;

import java.util.List;

public class PuzzleListObserver implements Observer {
    public final PuzzleListFragment fragment;

    public PuzzleListObserver(PuzzleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        List<GameRecord> mPuzzleList = (List<GameRecord>) o;
        // A null or empty emission is ignored, so the list already shown stays on screen.
        if (mPuzzleList !=null && !mPuzzleList.isEmpty()) {
            fragment.puzzles.clear();
            fragment.puzzles.addAll(mPuzzleList);
            fragment.adapter.notifyDataSetChanged();
            Log.d("mPuzzleList Size =>> %s", String.valueOf(fragment.puzzles.size()));
        }
    }
}
