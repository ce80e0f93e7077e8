/*
 * Drives the position editor opened from the home menu: a tool button is chosen, then squares are
 * tapped to place or remove pieces, and OK stores the position as FEN under the FEN key of the
 * ChessPlayer preferences and loads it into the home game. Square, tap and preference helpers come
 * from HomeBoardTest. An illegal position raises a prompt first; Cancel and the toolbar back both
 * return home.
 */
package com.emp.chesspuzzle;

import static com.emp.chesspuzzle.HomeBoardTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.emp.chesspuzzle.activity.MainActivity;
import com.emp.chesspuzzle.fragments.ChessHomeFragment;
import com.emp.chesspuzzle.fragments.EditBoardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.ui.handlers.HomeMenuListener;

@RunWith(RobolectricTestRunner.class)
public class BoardEditorTest {
    static EditBoardFragment open(MainActivity a) {
        // Menu item 1 of HomeMenuListener opens the editor; shown() idles first, so the cast sees
        // the committed fragment.
        new HomeMenuListener(a.chessHomeFragment).onMenuItemSelected(1, null);
        return (EditBoardFragment) AppTestSupport.shown(a);
    }

    static void click(MainActivity a, int... ids) {
        // Each click is followed by idle(), so a tool change or page switch has finished before
        // the next id or tap.
        for (int id : ids) {
            a.findViewById(id).performClick();
            AppTestSupport.idle();
        }
    }

    @Test
    public void editsAPositionAndPlaysIt() {
        MainActivity a = start().get();
        EditBoardFragment f = open(a);
        // The editor opens on two lone kings with white to move.
        assertEquals("4k3/8/8/8/8/8/8/4K3 w - - 0 1", f.chessEngine.toFEN());
        click(a, R.id.selRook);
        // The expected FEN below shows which of these taps stick: only a5 ends with a rook, only
        // h7 with a knight, and both kings remain.
        tap(a, false, "a1", "a1", "a5", "h8");
        click(a, R.id.selKnightBlack);
        tap(a, false, "h7", "h8");
        click(a, R.id.delPiece);
        tap(a, false, "e8");
        click(a, R.id.delPiece, R.id.ButtonSetupOk);
        // OK must write this FEN to prefs, return home and load it into the home game, which must
        // draw a piece on a5.
        String fen = "4k3/7n/8/R7/8/8/8/4K3 w - - 0 1";
        assertEquals(fen, prefs().getString("FEN", null));
        assertTrue(AppTestSupport.shown(a) instanceof ChessHomeFragment);
        assertEquals(fen, game(a).engine.toFEN());
        assertNotNull(((ImageView) cell(a, sq("a5"))).getDrawable());
    }

    @Test
    public void illegalPositionAsksAndCancelOrBackReturn() {
        ActivityController<MainActivity> c = start();
        MainActivity a = c.get();
        EditBoardFragment f = open(a);
        String stored = "4k3/8/8/8/8/8/8/R3K3 w - - 0 1";
        // A FEN put in prefs before the editor is paused and resumed must be reloaded into it;
        // here white has a rook on a1.
        prefs().edit().putString("FEN", stored).commit();
        c.pause().resume();
        assertEquals(stored, f.chessEngine.toFEN());
        // With the rook moved from a1 to e5 it gives check to the king on e8 while white is to
        // move, which is why OK asks before using the position.
        tap(a, false, "a1", "e5");
        click(a, R.id.ButtonSetupOk);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.message_use_illegal_position), ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        // Answering no keeps the editor open and leaves the stored FEN untouched.
        d.findViewById(R.id.btn_negative).performClick();
        AppTestSupport.idle();
        assertSame(f, AppTestSupport.shown(a));
        assertEquals(stored, prefs().getString("FEN", null));
        // Cancel removes the FEN key entirely and returns home, so the next opening starts from
        // the two kings again.
        click(a, R.id.ButtonSetupCancel);
        assertNull(prefs().getString("FEN", null));
        assertTrue(AppTestSupport.shown(a) instanceof ChessHomeFragment);
        open(a);
        click(a, R.id.selRook);
        tap(a, false, "e5");
        click(a, R.id.ButtonSetupOk);
        // Answering yes stores the illegal position anyway, and the home game loads it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        AppTestSupport.idle();
        String fen = "4k3/8/8/4R3/8/8/8/4K3 w - - 0 1";
        assertEquals(fen, prefs().getString("FEN", null));
        assertEquals(fen, game(a).engine.toFEN());
        open(a);
        click(a, R.id.iv_back_toolbar);
        assertTrue(AppTestSupport.shown(a) instanceof ChessHomeFragment);
    }
}
