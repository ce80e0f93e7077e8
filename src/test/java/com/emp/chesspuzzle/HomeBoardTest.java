/*
 * Plays on the home board by tapping cells of the real view tree and checks the engine, sounds,
 * toasts and move lists that follow. Helpers seed the ChessPlayer preferences before MainActivity
 * starts, turn square names into board indexes, and hand the activity intents as another app
 * would, carrying shared PGN or FEN text and PGN files. Further tests check that a game survives
 * pause and recreation, that flipped boards map touches to the right squares, and what a pause
 * writes to the saved games row and to the clock preferences.
 */
package com.emp.chesspuzzle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.emp.chesspuzzle.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import chess.core.GameProvider;
import chess.ui.game.ChessGame;
import game.ui.board.ChessBoardView;

@RunWith(RobolectricTestRunner.class)
public class HomeBoardTest {
    /**
     * This is the preferences file the app reads; mode 0 is Context.MODE_PRIVATE.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ChessPlayer", 0);
    }

    /**
     * Index 0 is a8 and 63 is h1, rank 8 first: e2 gives 4 + 6 * 8 = 52 and e4 gives 4 + 4 * 8 =
     * 36, the squares HomeMenusTest taps for e4.
     */
    static int sq(String s) {
        return s.charAt(0) - 'a' + ('8' - s.charAt(1)) * 8;
    }

    static View cell(Activity a, int i) {
        ViewGroup b = a.findViewById(R.id.chess_board);
        // The board holds eight row groups of eight cells, so index 52 is row 6, column 4.
        return ((ViewGroup) b.getChildAt(i / 8)).getChildAt(i % 8);
    }

    /** Touches squares by name; flipped boards show square s at view 63 - s. */
    static void tap(Activity a, boolean flipped, String... names) {
        for (String s : names) cell(a, flipped ? 63 - sq(s) : sq(s)).performClick();
    }

    static ChessGame game(MainActivity a) {
        return a.chessHomeFragment.game;
    }

    /**
     * Arguments come in key, value pairs: Integer values go through putInt and any other value is
     * cast to Boolean. commit() writes them before the activity starts and reads them.
     */
    static ActivityController<MainActivity> start(Object... kv) {
        SharedPreferences.Editor e = prefs().edit();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) e.putInt((String) kv[i], (Integer) kv[i + 1]);
            else e.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
        }
        e.commit();
        return AppTestSupport.startMain();
    }

    @Test
    public void touchPlaysAndComputerAnswers() {
        MainActivity a = start().get();
        ChessGame g = game(a);
        String fen = g.engine.toFEN();
        tap(a, false, "e2");
        // Touching e2 selects it, shown by the SELECTED background colour; e5 is not a pawn move
        // from e2, so the position must stay as it was.
        assertEquals(ChessBoardView.SELECTED, ((ColorDrawable) cell(a, sq("e2")).getBackground()).getColor());
        tap(a, false, "e5");
        assertEquals(fen, g.engine.toFEN());
        // After e4, black (turn 0) is to move; the computer's reply is posted, so it appears only
        // after idle(), returning the turn to white (1) with Na6 as move index 1.
        tap(a, false, "e4");
        assertEquals(0, g.engine.getTurn());
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.move));
        AppTestSupport.idle();
        assertEquals(1, g.engine.getTurn());
        assertEquals("Na6", g.moves.get(1).notation);
        assertNotNull(((ImageView) cell(a, sq("a6"))).getDrawable());
    }

    @Test
    public void twoPlayersAlternateUntilMate() {
        // In playMode 1 there is no computer reply, so after e2-e4 the d2-d4 attempt comes with
        // black to move and is refused, leaving one move.
        MainActivity a = start("playMode", 1).get();
        ChessGame g = game(a);
        tap(a, false, "e2", "e4", "d2", "d4");
        assertEquals(1, g.moves.size());
        // These taps finish the seven-move mate ending in Qxf7#, which must play the capture
        // sound, show the mate toast and set Result to 1-0.
        tap(a, false, "e7", "e5", "d1", "h5", "b8", "c6", "f1", "c4", "g8", "f6", "h5", "f7");
        AppTestSupport.idle();
        assertEquals("Qxf7#", g.moves.get(6).notation);
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.capture));
        assertEquals(a.getString(R.string.chess_mate), ShadowToast.getTextOfLatestToast());
        assertEquals("1-0", g.pgnTags.get("Result"));
        // Once the game is over, a further move attempt must add nothing.
        tap(a, false, "e8", "f7");
        assertEquals(7, g.moves.size());
    }

    @Test
    public void infoListsMovesInPairs() {
        MainActivity a = start().get();
        // With no moves the info dialog shows msg_no_move_found. After e4, the computer's Na6 and
        // Nf3 it shows the move numbers in one view and the moves two per line in the other, the
        // last line holding white's move alone.
        a.findViewById(R.id.fl_info).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.msg_no_move_found), ((TextView) d.findViewById(R.id.TextViewNumMove)).getText().toString());
        tap(a, false, "e2", "e4");
        AppTestSupport.idle();
        tap(a, false, "g1", "f3");
        a.findViewById(R.id.fl_info).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals("1. \n2. \n", ((TextView) d.findViewById(R.id.TextViewNumMove)).getText().toString());
        assertEquals("  e4  Na6\n  Nf3", ((TextView) d.findViewById(R.id.TextViewMove)).getText().toString());
    }

    @Test
    public void keepsGameAcrossPauseAndRecreation() {
        // The three preferences must come back into the game after recreation, along with the FEN
        // and both moves; pause and resume alone must also keep the position.
        ActivityController<MainActivity> c = start("playMode", 1, "PlayVolume", false, "showMoves", false);
        tap(c.get(), false, "e2", "e4", "e7", "e5");
        String fen = game(c.get()).engine.toFEN();
        c.pause().resume();
        assertEquals(fen, game(c.get()).engine.toFEN());
        c.recreate();
        AppTestSupport.idle();
        ChessGame g = game(c.get());
        assertEquals(fen, g.engine.toFEN());
        assertEquals(2, g.moves.size());
        assertTrue(g.playMode == 1 && !g.playVolume && !g.showMoves);
    }

    /** Resolves the intent as the system does for another app's, leaves c and starts the activity it names. */
    static ActivityController<MainActivity> open(ActivityController<MainActivity> c, Intent intent) {
        // Resolving with MATCH_DEFAULT_ONLY checks that the manifest routes this intent to
        // MainActivity; the old controller is paused and stopped before a new activity is built
        // with the intent.
        ResolveInfo r = c.get().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(MainActivity.class.getName(), r == null ? null : r.activityInfo.name);
        c.pause().stop();
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static ActivityController<MainActivity> send(ActivityController<MainActivity> c, String type, String text) {
        return open(c, new Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_TEXT, text));
    }

    @Test
    public void loadsSharedGamesAndRefusesBadOnes() throws Exception {
        // The PGN carries a comment, a variation and a move annotation; only the main line may
        // remain, so index 2 is c4 and the Event tag is kept.
        ActivityController<MainActivity> c = send(AppTestSupport.startMain(), "application/x-chess-pgn", "[Event \"T\"]\n1. d4 {c} d5 (1... Nf6) 2. c4 $1 *");
        ChessGame g = game(c.get());
        assertEquals("c4", g.moves.get(2).notation);
        assertEquals("T", g.pgnTags.get("Event"));
        // 1. e5 cannot be played from the start, and this FEN is cut short; each load must show
        // its own error toast and leave the start position.
        c = send(c, "application/x-chess-pgn", "1. e5 *");
        assertEquals(c.get().getString(R.string.err_load_pgn), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeMenusTest.START, game(c.get()).engine.toFEN());
        c = send(c, "text/plain", "8/8 w - - 0 1");
        assertEquals(c.get().getString(R.string.err_load_fen), ShadowToast.getTextOfLatestToast());
        assertEquals(HomeMenusTest.START, game(c.get()).engine.toFEN());
        File f = File.createTempFile("game", ".pgn");
        // The file's FEN tag starts on move 7 with black to move, so the exported PGN must keep
        // the 7... Kd7 8. e4 numbering.
        Files.write(f.toPath(), "[FEN \"4k3/8/8/8/8/8/4P3/4K3 b - - 0 7\"]\n7... Kd7 8. e4 *".getBytes());
        c = open(c, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), "application/x-chess-pgn"));
        assertTrue(game(c.get()).exportPgn().contains("7... Kd7 8. e4 "));
        String start = "7k/8/6Q1/8/8/8/8/K7 w - - 0 1";
        c = send(c, "text/plain", start);
        MainActivity a = c.get();
        g = game(a);
        // Qf7 leaves the king on h8 with no legal move and not in check, so a stalemate toast
        // follows. The pause then saves game_pgn with the FEN tag, and the export must end with
        // the 1/2-1/2 result.
        tap(a, false, "g6", "f7");
        AppTestSupport.idle();
        assertEquals(a.getString(R.string.chess_stalemate), ShadowToast.getTextOfLatestToast());
        c.pause().resume();
        assertEquals("7k/5Q2/8/8/8/8/8/K7 b - - 1 1", g.engine.toFEN());
        assertTrue(prefs().getString("game_pgn", "").contains("[FEN \"" + start + "\"]"));
        assertTrue(g.exportPgn().endsWith("1. Qf7 1/2-1/2"));
    }

    @Test
    public void flippedBoardsMapTouchesToSquares() {
        // Playing black flips the board, and the computer's first move, expected to be a4, is
        // drawn at view 63 - sq(a4); with PlayVolume off, black's e5 must play no move sound.
        ActivityController<MainActivity> c = start("playAsBlack", true, "PlayVolume", false);
        MainActivity a = c.get();
        ChessGame g = game(a);
        assertTrue(g.chessView.isFlipped());
        assertEquals("a4", g.moves.get(0).notation);
        assertNotNull(((ImageView) cell(a, 63 - sq("a4"))).getDrawable());
        tap(a, true, "e7", "e5");
        // After the taps on the flipped board, the engine must report 0 from pieceAt(0, e5).
        assertEquals(0, g.engine.pieceAt(0, sq("e5")));
        assertFalse(shadowOf(a.soundPool).wasResourcePlayed(R.raw.move));
        AppTestSupport.idle();
        c.pause();
        // Switching to two-player with autoflipBoard while paused: on resume the board stays
        // flipped for black to move, turns after black's d5 and flips back after white's Nf3.
        prefs().edit().putInt("playMode", 1).putBoolean("autoflipBoard", true).commit();
        c.resume();
        assertTrue(g.chessView.isFlipped());
        tap(a, true, "d7", "d5");
        assertFalse(g.chessView.isFlipped());
        tap(a, false, "g1", "f3");
        assertEquals(1, g.engine.pieceAt(1, sq("f3")));
        assertTrue(g.chessView.isFlipped());
    }

    /**
     * Reads one games row by _id and moves to it; the caller closes the cursor.
     */
    static Cursor row(long id) {
        Cursor r = RuntimeEnvironment.getApplication().getContentResolver().query(GameProvider.CONTENT_URI, null, "_id=" + id, null, null);
        r.moveToFirst();
        return r;
    }

    @Test
    public void savedRowTakesDatesTagsAndClocks() throws Exception {
        // The inserted row is loaded at startup because its id is put under game_id, which must
        // give two moves and a White tag of W.
        ContentValues v = new ContentValues();
        v.put("date", 0L);
        v.put("white", "W");
        v.put("pgn", "1. e4 e5 *");
        v.put("rating", 3.5f);
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver().insert(GameProvider.CONTENT_URI, v).getLastPathSegment());
        prefs().edit().putLong("game_id", id).putInt("playMode", 1).commit();
        ActivityController<MainActivity> c = AppTestSupport.startMain();
        MainActivity a = c.get();
        ChessGame g = game(a);
        assertEquals(2, g.moves.size());
        assertEquals("W", g.pgnTags.get("White"));
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        tap(a, false, "g1", "f3");
        // The date has an unknown day, and black's clock is faked as started 5000 ms ago with 1000
        // ms held; 1000 + 5000 gives the 6000 lower bound checked below, and the 2000 ms margin
        // covers test running time.
        g.pgnTags.put("Date", "1999.05.??");
        g.blackMillis = 1000;
        g.blackStartTime = System.currentTimeMillis() - 5000;
        c.pause();
        Cursor r = row(id);
        // On pause the row's date becomes the first of the month for an unknown day (1999.05.?? to
        // 1999.05.01), its PGN gains 2. Nf3 and its rating stays 3.5.
        assertEquals(df.parse("1999.05.01").getTime(), r.getLong(r.getColumnIndex("date")));
        assertTrue(r.getString(r.getColumnIndex("pgn")).contains("2. Nf3"));
        assertEquals(3.5f, r.getFloat(r.getColumnIndex("rating")), 0);
        r.close();
        long black = prefs().getLong("clockBlackMillies", 0);
        assertTrue(black >= 6000 && black < 8000);
        c.resume();
        assertEquals(black, g.blackMillis);
        tap(a, false, "b8", "c6");
        // An unknown month and day give 1999.01.01.
        g.pgnTags.put("Date", "1999.??.??");
        long white = g.whiteMillis;
        g.whiteStartTime = System.currentTimeMillis() - 5000;
        c.pause();
        r = row(id);
        assertEquals(df.parse("1999.01.01").getTime(), r.getLong(1));
        r.close();
        // White's stored clock must exceed its value before the faked 5000 ms start by 5000 to
        // 7000 ms.
        long w = prefs().getLong("clockWhiteMillies", 0) - white;
        assertTrue(w >= 5000 && w < 7000);
        c.resume();
        // A fully unknown date must leave the stored date at 1999.01.01.
        g.pgnTags.put("Date", "????.??.??");
        c.pause();
        r = row(id);
        assertEquals(df.parse("1999.01.01").getTime(), r.getLong(1));
        r.close();
    }
}
