package app.ui.handlers;

import android.util.Log;

import b.n.p;

import com.emp.chesspuzzle.fragments.PuzzleListFragment;

import app.puzzle.model.GameRecord;

import java.util.List;

/**
 * Replaces the shown games with the observed list.
 */
public class PuzzleListObserver implements p {
    public final PuzzleListFragment fragment;

    public PuzzleListObserver(PuzzleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        List<GameRecord> mPuzzleList = (List<GameRecord>) o;
        // A null or empty result keeps the games already shown.
        if (mPuzzleList !=null && !mPuzzleList.isEmpty()) {
            fragment.puzzles.clear();
            fragment.puzzles.addAll(mPuzzleList);
            fragment.adapter.a.a();
            Log.d("mPuzzleList Size =>> %s", String.valueOf(fragment.puzzles.size()));
        }
    }
}
