/*
 * Robolectric tests that drive the puzzle screens of a fresh MainActivity: the list of puzzle
 * sets, a set's list of puzzles and the board. They check what the views show and also the rows
 * stored in the app database. Setup writes rows with raw SQL, and results are read back through
 * the DAO. The screen is reached through `open`: home menu item 0 first, then a click on a set
 * row. `until` drives the main looper and waits, because rows, loads and engine replies appear
 * only after queued work has run.
 */
package com.emp.chesspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.emp.chesspuzzle.activity.MainActivity;
import com.emp.chesspuzzle.fragments.PuzzleBoardFragment;
import com.emp.chesspuzzle.fragments.PuzzleFragment;
import com.emp.chesspuzzle.fragments.PuzzleListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import app.chess.puzzle.dialog.LoadingDialog;
import app.data.dao.PuzzleDaoImpl;
import app.ui.handlers.HomeMenuListener;
import game.ui.board.PuzzleController;
import jwtc.chess.JNI;

/** The puzzle sets, their lists and the puzzle board, opened from the home settings menu. */
@RunWith(RobolectricTestRunner.class)
public class PuzzlesTest {
    MainActivity a;
    PuzzleDaoImpl dao;

    @Before
    public void start() {
        // Each test gets its own MainActivity, and `dao` is taken from the database of that same
        // activity.
        a = AppTestSupport.startMain().get();
        dao = ChessAppDatabase.getDatabase(a).puzzleDao();
    }

    /**
     * Checks the condition up to 500 times. Each pass advances the paused main looper by 10 ms and
     * also sleeps 10 ms of real time, so a background load thread can make progress. That allows
     * roughly 5 s before the final `assertTrue` fails the test.
     */
    void until(BooleanSupplier c) {
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            LockSupport.parkNanos(10_000_000);
        }
        assertTrue(c.getAsBoolean());
    }

    Fragment shown() {
        return AppTestSupport.shown(a);
    }

    /**
     * Runs raw SQL on the writable database, without the DAO. It seeds or changes stored rows
     * before a screen reads them.
     */
    void sql(String s) {
        ChessAppDatabase.getDatabase(a).getOpenHelper().getWritableDatabase().execSQL(s);
    }

    /** Stored rows of set 1: the first three Completed, the last with the given status. */
    void set1(String last) {
        // The status is put into the SQL by string concatenation, so it must be a plain word with
        // no quote.
        sql("INSERT INTO puzzlelist (puzzleId,newPuzzleId,puzzleStatus) VALUES (1,1,'Completed'),(1,2,'Completed'),(1,3,'Completed'),(1,4,'" + last + "')");
    }

    View row(RecyclerView rv, int i) {
        // RecyclerView binds its holders during layout on the looper, so this waits until position
        // `i` exists.
        until(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        // Each id must be a TextView. The texts are joined with single spaces, for example "1",
        // "Mate in One", "3" and "of 4" give "1 Mate in One 3 of 4".
        for (int id : ids) b.append(((TextView) v.findViewById(id)).getText()).append(' ');
        return b.toString().trim();
    }

    PuzzleFragment sets() {
        // Two entries are the two sets, Mate in One and Mate in Two.
        until(() -> shown() instanceof PuzzleFragment && ((PuzzleFragment) shown()).puzzles.size() == 2);
        return (PuzzleFragment) shown();
    }

    PuzzleListFragment open(int set) {
        // The menu is used only when the sets screen is not already showing, so `open` also works
        // after a back press has returned to it.
        if (!(shown() instanceof PuzzleFragment)) new HomeMenuListener(a.chessHomeFragment).onMenuItemSelected(0, null);
        // Set numbers start at 1, but adapter positions start at 0.
        row(sets().mRvPuzzleStepMate, set - 1).performClick();
        // Waiting until the loading dialog has closed means the rows show the finished load rather
        // than a partial one.
        until(() -> shown() instanceof PuzzleListFragment && ((PuzzleListFragment) shown()).puzzles.size() == 4
                && !((PuzzleListFragment) shown()).progressDialog.isShowing());
        return (PuzzleListFragment) shown();
    }

    PuzzleBoardFragment board(PuzzleListFragment l, int i) {
        row(l.mRvPuzzleList, i).performClick();
        until(() -> shown() instanceof PuzzleBoardFragment);
        return (PuzzleBoardFragment) shown();
    }

    /** Touches the squares (0 = a8) on the board as shown. */
    static void touch(PuzzleBoardFragment b, int... squares) {
        ViewGroup g = b.getView().findViewById(R.id.chess_board);
        for (int sq : squares) {
            // On a flipped board the cell grid is mirrored. For example, square 20 becomes cell
            // 43, which is row 5, column 3.
            int i = b.puzzleController.board.isFlipped() ? 63 - sq : sq;
            ((ViewGroup) g.getChildAt(i / 8)).getChildAt(i % 8).performClick();
        }
    }

    @Test
    public void setsShowProgressAndSet2OpensOnceSet1IsCompleted() throws Exception {
        // Three of the four rows of set 1 are Completed. That gives "3 of 4" and a progress ratio
        // of 3/4 = 0.75. Set 2 has no rows and shows "0 of 4".
        set1("Remaining");
        new HomeMenuListener(a.chessHomeFragment).onMenuItemSelected(0, null);
        PuzzleFragment f = sets();
        int[] ids = {R.id.tv_number_of_step_mate, R.id.tv_step_mate_name, R.id.tv_complete_step_mate, R.id.tv_total_step_mate};
        View r = row(f.mRvPuzzleStepMate, 0);
        assertEquals("1 Mate in One 3 of 4", text(r, ids));
        RoundCornerProgressBar pb = r.findViewById(R.id.pb_step_mate);
        assertEquals(0.75f, pb.getProgress() / pb.getMax(), 0.001f);
        assertEquals("2 Mate in Two 0 of 4", text(row(f.mRvPuzzleStepMate, 1), ids));

        // Set 1 is still unfinished, so clicking set 2 only opens a message dialog. Pressing its
        // button closes the dialog and leaves the same sets fragment showing.
        row(f.mRvPuzzleStepMate, 1).performClick();
        AppTestSupport.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Complete every Mate in 1 puzzle first", text(d.getWindow().getDecorView(), R.id.tv_message));
        d.findViewById(R.id.btn_positive).performClick();
        assertFalse(d.isShowing());
        assertSame(f, shown());

        // Once every stored row is Completed, set 2 opens.
        sql("UPDATE puzzlelist SET puzzleStatus='Completed'");
        assertEquals("2 Mate in Two Puzzle", open(2).mTvTitleToolbar.getText().toString());
    }

    @Test
    public void listReadsAssetOnceThenAddsOnlyMissingGames() throws Exception {
        PuzzleListFragment l = open(1);
        // Only this first open, with no stored rows, brings up a LoadingDialog while the puzzles
        // are read.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        View r0 = row(l.mRvPuzzleList, 0), r1 = row(l.mRvPuzzleList, 1), r2 = row(l.mRvPuzzleList, 2);
        // Rows 0 and 1 share a top edge and row 2 sits lower, so the list is laid out two per
        // line.
        assertEquals(r0.getTop(), r1.getTop());
        assertTrue(r2.getTop() > r0.getTop());
        for (int i = 0; i < 4; i++) {
            assertEquals("Puzzle " + (i + 1) + " Remaining", text(row(l.mRvPuzzleList, i), R.id.tv_puzzle_title, R.id.tv_status));
        }

        a.onBackPressed();
        l = open(1);
        // All four games are already stored, so the second open starts no load thread.
        assertNull(l.loadThread);

        sql("UPDATE puzzlelist SET puzzleStatus='Completed' WHERE newPuzzleId=1");
        sql("DELETE FROM puzzlelist WHERE newPuzzleId>2");
        a.onBackPressed();
        l = open(1);
        // With rows 3 and 4 deleted, a load starts again. It restores the count to 4 and keeps row
        // 1 Completed, so existing rows are not overwritten.
        assertNotNull(l.loadThread);
        assertEquals(4, dao.countByPuzzleId(1));
        String[] want = {"Puzzle 1 Completed", "Puzzle 2 Remaining", "Puzzle 3 Remaining", "Puzzle 4 Remaining"};
        for (int i = 0; i < 4; i++) assertEquals(want[i], text(row(l.mRvPuzzleList, i), R.id.tv_puzzle_title, R.id.tv_status));
        // The first argument is the puzzle number and the second the set. Puzzle 3 of set 1 gets
        // its moves back from the bundled data.
        assertTrue(dao.getPuzzleCode(3, 1).contains("Rh7#"));
    }

    @Test
    public void boardPlaysTheSolutionMarksItAndSteps() throws Exception {
        // Set 1 must be fully completed for set 2 to open.
        set1("Completed");
        PuzzleListFragment l = open(2);
        PuzzleBoardFragment b = board(l, 0);
        PuzzleController c = b.puzzleController;
        assertEquals("Puzzle 1 White to move", b.mTvTitleToolbar.getText() + " " + b.mTvMove.getText());
        assertEquals(View.GONE, b.mTvAlreadyDone.getVisibility());
        String start = c.engine.toFEN();

        // A move that is not the solution gives a toast and leaves the position unchanged.
        touch(b, 34, 26);
        assertEquals("Wrong move, try again", ShadowToast.getTextOfLatestToast());
        assertEquals(start, c.engine.toFEN());
        touch(b, 34, 6);
        // Rxg8 cannot be the touched move from square 34 to square 6, so this waits for the reply
        // that follows it. The next touch is the mating move.
        until(() -> "Rxg8".equals(c.engine.getLastMoveSan()));
        touch(b, 30, 13);
        assertEquals(JNI.MATE, c.engine.getState());
        assertEquals("Completed", dao.getPuzzleStatus(1, 2));

        // Resetting brings back the start position. The puzzle is now stored as Completed, so the
        // already-done label shows.
        b.mButtonPuzzle.performClick();
        assertEquals(start, c.engine.toFEN());
        assertEquals(View.VISIBLE, b.mTvAlreadyDone.getVisibility());
        // Previous from puzzle 1 stays on puzzle 1.
        b.mButtonPuzzlePrevious.performClick();
        assertEquals("Puzzle 1", b.mTvTitleToolbar.getText().toString());
        b.mButtonPuzzleNext.performClick();
        assertEquals("Puzzle 2 Black to move", b.mTvTitleToolbar.getText() + " " + b.mTvMove.getText());
        assertEquals(View.GONE, b.mTvAlreadyDone.getVisibility());
        // Three more steps from puzzle 2 would reach 5, but the title stops at "Puzzle 4".
        for (int i = 0; i < 3; i++) b.mButtonPuzzleNext.performClick();
        assertEquals("Puzzle 4", b.mTvTitleToolbar.getText().toString());

        a.onBackPressed();
        // Going back to the list, row 0 shows the new status, and the sets screen counts 1
        // completed in set 2.
        until(() -> text(row(l.mRvPuzzleList, 0), R.id.tv_status).equals("Completed"));
        a.onBackPressed();
        assertEquals("1", text(row(sets().mRvPuzzleStepMate, 1), R.id.tv_complete_step_mate));
    }

    @Test
    public void everyBundledSolutionIsLegalAndEndsInMate() throws Exception {
        for (int s = 1; s <= 2; s++) {
            PuzzleListFragment l = open(s);
            PuzzleBoardFragment b = board(l, 0);
            PuzzleController c = b.puzzleController;
            for (int p = 1; p <= 4; p++) {
                assertEquals("Puzzle " + p, b.mTvTitleToolbar.getText().toString());
                // An odd number of moves means the solver plays both the first and the last move.
                assertEquals(1, c.solution.size() % 2);
                // `requestMoveSan` returns 1 only for a legal move. The message names the set, the
                // puzzle and the move that failed.
                for (String san : c.solution) assertEquals(s + "/" + p + " " + san, 1, c.engine.requestMoveSan(san));
                assertEquals(JNI.MATE, c.engine.getState());
                b.mButtonPuzzleNext.performClick();
            }
            // Set 2 opens only once set 1 is all Completed. The two back presses return from the
            // board to the list and then to the sets screen.
            sql("UPDATE puzzlelist SET puzzleStatus='Completed'");
            a.onBackPressed();
            a.onBackPressed();
        }
    }

    @Test
    public void flippedBoardTouchRulesAndPendingReply() throws Exception {
        set1("Completed");
        PuzzleBoardFragment b = board(open(2), 1);
        PuzzleController c = b.puzzleController;
        String start = c.engine.toFEN();
        // `t` is the toast count after exactly one more toast. The later checks prove that no
        // other touch in this test adds a toast.
        int t = ShadowToast.shownToastCount() + 1;
        touch(b, 20, 51, 26, 20);
        assertEquals(start, c.engine.toFEN());
        assertEquals("Wrong move, try again", ShadowToast.getTextOfLatestToast());
        assertEquals(t, ShadowToast.shownToastCount());
        touch(b, 2, 26, 58, 2, 58);
        // The last move is still the solver's Qxc1+, so the reply is still pending.
        assertEquals("Qxc1+", c.engine.getLastMoveSan());
        assertEquals(t, ShadowToast.shownToastCount());
        b.mButtonPuzzle.performClick();
        // After a reset, a full second of looper time passes and the start position stays. The
        // pending reply is therefore not applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(start, c.engine.toFEN());
        touch(b, 26, 58);
        until(() -> "Qxc1".equals(c.engine.getLastMoveSan()));
        touch(b, 2, 58, 58, 50);
        assertEquals(JNI.MATE, c.engine.getState());
        // Puzzle 2 of set 2 is stored as Completed.
        assertEquals("Completed", dao.getPuzzleStatus(2, 2));
        assertEquals(t, ShadowToast.shownToastCount());
    }

    @Test
    public void storedGamesAndProgressOutliveARestart() throws Exception {
        open(1);
        sql("UPDATE puzzlelist SET puzzleStatus='Completed' WHERE newPuzzleId=2");
        // A new MainActivity is started on the same database, so stored games and statuses are
        // expected to survive.
        a = AppTestSupport.startMain().get();
        new HomeMenuListener(a.chessHomeFragment).onMenuItemSelected(0, null);
        assertEquals("1", text(row(sets().mRvPuzzleStepMate, 0), R.id.tv_complete_step_mate));
        PuzzleListFragment l = open(1);
        // The games are already stored, so no load thread is started.
        assertNull(l.loadThread);
        assertEquals("Puzzle 2 Completed", text(row(l.mRvPuzzleList, 1), R.id.tv_puzzle_title, R.id.tv_status));
    }
}
