package game.ui.board;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.emp.chesspuzzle.ChessAppDatabase;
import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.fragments.PuzzleBoardFragment;

import app.data.dao.PuzzleDaoImpl;

import chess.ui.game.ChessGame;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jwtc.chess.JNI;

/**
 * Plays one game of a puzzle set on the puzzle board. The game's puzzlelist row holds its PGN: the
 * FEN tag is the start position and the moves are the solution, the defender's replies included.
 * The player's moves must follow the solution; each reply follows by itself after REPLY_DELAY ms,
 * and the last move marks the row Completed.
 */
public class PuzzleController {
    public static final long REPLY_DELAY = 500;

    public final Activity activity;
    public final PuzzleBoardFragment fragment;
    public final PuzzleDaoImpl dao;
    public final JNI engine = new JNI();
    public final ChessBoardView board;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Plays the solution's reply; the fragment nulls it when it goes, so a reply still due is dropped. */
    public Runnable listener = this::playReply;
    public long mainPuzzleId;
    public long newPuzzleId;
    /** The solution in SAN, the index of its next move, and the solver's side. */
    public List<String> solution;
    public int ply;
    public int side;
    /** The square of the solver's piece touched last, -1 if none. */
    public int selected = -1;

    public PuzzleController(Activity activity, PuzzleBoardFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        this.dao = ChessAppDatabase.getDatabase(activity).puzzleDao();
        this.board = new ChessBoardView(activity);
        board.setSquareListeners(this::onSquareClick, null);
        fragment.mButtonPuzzle.setOnClickListener(v -> loadPuzzle());
        fragment.mButtonPuzzlePrevious.setOnClickListener(v -> {
            if (newPuzzleId > 1) {
                newPuzzleId--;
                loadPuzzle();
            }
        });
        fragment.mButtonPuzzleNext.setOnClickListener(v -> {
            if (newPuzzleId < dao.countByPuzzleId(mainPuzzleId)) {
                newPuzzleId++;
                loadPuzzle();
            }
        });
    }

    /**
     * Sets up the game newPuzzleId of set mainPuzzleId from its start; a reply still due is dropped.
     */
    public void loadPuzzle() {
        handler.removeCallbacksAndMessages(null);
        Map<String, String> tags = new HashMap<>();
        solution = Arrays.asList(ChessGame.parsePgn(dao.getPuzzleCode(newPuzzleId, (int) mainPuzzleId), tags));
        engine.loadFEN(tags.get("FEN"));
        ply = 0;
        selected = -1;
        side = engine.getTurn();
        board.setFlipped(side == 0);
        fragment.mTvTitleToolbar.setText(dao.getPuzzleName(newPuzzleId, (int) mainPuzzleId));
        fragment.mTvMove.setText(side == 1 ? R.string.puzzle_white_to_move : R.string.puzzle_black_to_move);
        boolean done = activity.getString(R.string.status_completed).equals(dao.getPuzzleStatus(newPuzzleId, (int) mainPuzzleId));
        fragment.mTvAlreadyDone.setVisibility(done ? View.VISIBLE : View.GONE);
        paint();
    }

    /**
     * A touch on one of the solver's pieces selects it; a touch elsewhere then tries the move, which
     * is played only if it is the solution's next move (check and mate marks aside).
     */
    public void onSquareClick(View view) {
        if (ply >= solution.size() || engine.getTurn() != side) {
            return;
        }
        int sq = board.toSquare(board.indexOfView(view));
        if (engine.pieceAt(side, sq) != -1) {
            selected = sq;
        } else if (selected != -1) {
            String san = engine.moveToSan(selected, sq);
            if (san != null && plain(san).equals(plain(solution.get(ply)))) {
                engine.requestMove(selected, sq);
                ply++;
                if (ply == solution.size()) {
                    solved();
                } else {
                    handler.postDelayed(() -> {
                        if (listener != null) {
                            listener.run();
                        }
                    }, REPLY_DELAY);
                }
            } else {
                Toast.makeText(activity, R.string.puzzle_wrong_move, Toast.LENGTH_SHORT).show();
            }
            selected = -1;
        }
        paint();
    }

    public void playReply() {
        engine.requestMoveSan(solution.get(ply));
        ply++;
        paint();
    }

    public void solved() {
        dao.updatePuzzleStatus(activity.getString(R.string.status_completed), newPuzzleId, (int) mainPuzzleId);
        fragment.mTvMove.setText(R.string.puzzle_solved);
        fragment.mTvAlreadyDone.setVisibility(View.VISIBLE);
    }

    /** Highlights the selected square and marks the last move. */
    public void paint() {
        board.paintBoard(engine, new int[]{selected}, new int[]{engine.getLastMoveFrom(), engine.getLastMoveTo()});
    }

    public static String plain(String san) {
        return san.replaceAll("[+#]", "");
    }
}
