package app.ui.handlers;

import android.util.Log;

import com.emp.chesspuzzle.fragments.PuzzleListFragment;

import app.puzzle.model.GameRecord;

import java.io.InputStream;
import java.util.List;

/**
 * Counts the games in the set's PGN asset into fragment.gameCount, then chooses to load,
 * reload or just show the games.
 */
public class PuzzleListLoader implements Runnable {
    public final PuzzleListFragment fragment;
    public final long puzzleId;

    public PuzzleListLoader(PuzzleListFragment fragment, long puzzleId) {
        this.fragment = fragment;
        this.puzzleId = puzzleId;
    }

    @Override
    public void run() {
        try {
            InputStream inputStream = fragment.getActivity().getAssets()
                    .open(fragment.pgnName+".pgn");
            int size;
            StringBuffer stringBuffer = new StringBuffer();
            byte[] buffer = new byte[2048];

            // Count the games in the PGN asset by their [Event tags
            while ((size = inputStream.read(buffer, 0, buffer.length)) != -1) {
                stringBuffer.append(new String(buffer, 0, size));
                int begin;
                int lastBegin;
                while ((begin = stringBuffer.indexOf("[Event \"")) >= 0
                        && (lastBegin = stringBuffer.indexOf("[Event \"", begin + 10)) != -1) {
                    String subPgn = stringBuffer.substring(begin, lastBegin);
                    fragment.gameCount++;
                    // Only the completed game is dropped, so a tag split across two 2048-byte
                    // reads is whole after the next append.
                    stringBuffer.delete(0, lastBegin);
                }
            }

            stringBuffer.toString();
            // The last game has no following tag, so it is counted here; three games add 2 in the
            // loop and 1 here, 3 in total.
            fragment.gameCount++;
            inputStream.close();

            // No stored progress means a first load; more games in the file than stored means a
            // reload with true.
            if (fragment.repository.getSavedPuzzleCount(puzzleId) <=0) {
               fragment.loadPuzzles(puzzleId, false);
            } else if (fragment.gameCount > fragment.repository.getSavedPuzzleCount(puzzleId)) {
                fragment.loadPuzzles(puzzleId, true);
            } else {
                // Otherwise the stored games are observed on the main thread (LiveData refuses a
                // worker thread), and the progress view is hidden once a non-empty list arrives.
                fragment.puzzlesObserver = (o) -> {
                    List<GameRecord> mPuzzleList = (List<GameRecord>) o;
                    if (mPuzzleList!=null && !mPuzzleList.isEmpty()) {
                        fragment.puzzles.clear();
                        fragment.puzzles.addAll(mPuzzleList);
                        fragment.adapter.notifyDataSetChanged();
                        fragment.hideProgress();
                        Log.d("mPuzzleList Size =>> %s", String.valueOf(fragment.puzzles.size()));
                    }
                };
                fragment.getActivity().runOnUiThread(() -> fragment.repository.getGames(puzzleId).observe(fragment, fragment.puzzlesObserver));
            }
        } catch (Exception e) {
            // Any failure, such as a missing asset, is logged and the loader is closed, so the
            // screen can be left.
            Log.e("Install", e.toString());
            fragment.hideProgress();
        }
    }

}
