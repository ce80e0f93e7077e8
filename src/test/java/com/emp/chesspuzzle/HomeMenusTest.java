/*
 * Checks the home screen's three option menus, play mode, colour scheme and settings, by clicking
 * a frame, choosing an item in the AlertDialog list it opens and answering any yes/no prompt that
 * follows. Each test starts a fresh MainActivity and compares the player preferences it exposes,
 * the board state and the page shown against what each choice should produce.
 */
package com.emp.chesspuzzle;

import static com.emp.chesspuzzle.AppTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.emp.chesspuzzle.activity.MainActivity;
import com.emp.chesspuzzle.fragments.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import chess.ui.game.ChessGame;
import game.ui.board.ChessBoardView;

@RunWith(RobolectricTestRunner.class)
public class HomeMenusTest {
    static final String START = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
    MainActivity a;
    SharedPreferences prefs;

    @Before
    public void start() {
        a = AppTestSupport.startMain().get();
        prefs = a.getPlayerPrefs();
    }

    ChessGame game() {
        return a.chessHomeFragment.game;
    }

    /**
     * Clicks the frame, chooses the item at this list position and checks the menu closed; the
     * dialog is returned for callers that need it.
     */
    AlertDialog pick(int frame, int item) {
        a.findViewById(frame).performClick();
        idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, item);
        idle();
        assertFalse(menu.isShowing());
        return menu;
    }

    void answer(boolean yes) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(yes ? R.id.btn_positive : R.id.btn_negative).performClick();
        idle();
        assertFalse(d.isShowing());
    }

    void playE4() {
        // Views 52 and 36 are e2 and e4 on an unflipped board.
        game().chessView.squares[52].performClick();
        game().chessView.squares[36].performClick();
        idle();
    }

    void play(int item) {
        pick(R.id.fl_play_option, item);
        answer(true);
    }

    @Test
    public void playOptionsAskThenStartFreshGame() {
        // With the default computer opponent, e4 and its reply make two moves; answering no to a
        // new game keeps them and stores no playMode.
        playE4();
        assertEquals(2, game().moves.size());
        pick(R.id.fl_play_option, 0);
        answer(false);
        assertEquals(2, game().moves.size());
        assertFalse(prefs.contains("playMode"));
        play(0);
        assertEquals(START, game().engine.toFEN());
        assertEquals(0, prefs.getInt("playMode", -1));
        assertFalse(prefs.getBoolean("playAsBlack", true) || game().chessView.isFlipped());
        // Item 1 means playing black: the board flips, the computer makes the first move and black
        // (turn 0) is to move.
        play(1);
        assertTrue(prefs.getBoolean("playAsBlack", false) && game().chessView.isFlipped());
        assertEquals(1, game().moves.size());
        assertEquals(0, game().engine.getTurn());
        // Item 2 stores playMode 1 with playAsBlack and autoflipBoard both false, and restarts
        // from the start position.
        play(2);
        assertEquals(1, prefs.getInt("playMode", -1));
        assertFalse(prefs.getBoolean("playAsBlack", true) || prefs.getBoolean("autoflipBoard", true));
        assertEquals(START, game().engine.toFEN());
    }

    @Test
    public void colourSchemeStoredAndBoardRepainted() {
        // Six schemes are tried; squares 0 and 1, a8 and b8, must take the two colours of
        // SCHEMES[i].
        for (int i = 0; i < 6; i++) {
            pick(R.id.fl_color, i);
            assertEquals(i, prefs.getInt("ColorScheme", -1));
            for (int v = 0; v < 2; v++)
                assertEquals(ChessBoardView.SCHEMES[i][v], ((ColorDrawable) game().chessView.squares[v].getBackground()).getColor());
        }
    }

    void opensPage(int item, Class<?> page) {
        pick(R.id.fl_setting, item);
        Object f = AppTestSupport.shown(a);
        assertEquals(page, f.getClass());
        // Both web pages show a progress dialog until onPageFinished runs on the last https URL
        // loaded, which must close it; back must then return home.
        if (f instanceof PrivacyPolicyFragment || f instanceof TermsAndConditionsFragment) {
            boolean privacy = f instanceof PrivacyPolicyFragment;
            WebView w = privacy ? ((PrivacyPolicyFragment) f).mWvPrivacyPolicy : ((TermsAndConditionsFragment) f).mWvTermsCondition;
            Dialog p = privacy ? ((PrivacyPolicyFragment) f).progressDialog : ((TermsAndConditionsFragment) f).progressDialog;
            assertTrue(p.isShowing());
            assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("https://"));
            shadowOf(w).getWebViewClient().onPageFinished(w, shadowOf(w).getLastLoadedUrl());
            assertFalse(p.isShowing());
        }
        a.onBackPressed();
        assertTrue(AppTestSupport.shown(a) instanceof ChessHomeFragment);
    }

    @Test
    public void settingsMenuActions() {
        opensPage(0, PuzzleFragment.class);
        opensPage(1, EditBoardFragment.class);
        playE4();
        // Settings item 2 clears the game after a yes, and item 3 starts a plain-text share intent
        // carrying share_app.
        pick(R.id.fl_setting, 2);
        answer(true);
        assertEquals(START, game().engine.toFEN());
        assertEquals(0, game().moves.size());
        pick(R.id.fl_setting, 3);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(a.getString(R.string.share_app), share.getStringExtra(Intent.EXTRA_TEXT));
        opensPage(4, PrivacyPolicyFragment.class);
        opensPage(5, TermsAndConditionsFragment.class);
        // Without a network, items 4 and 5 must toast internet_not_available and stay home;
        // ShadowToast.reset keeps an earlier toast from being read.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int item = 4; item < 6; item++) {
            ShadowToast.reset();
            pick(R.id.fl_setting, item);
            assertEquals(a.getString(R.string.internet_not_available), ShadowToast.getTextOfLatestToast());
            assertTrue(AppTestSupport.shown(a) instanceof ChessHomeFragment);
        }
    }

    @Test
    public void resignRestartsInEachMode() {
        // In two-player mode e4 leaves one move; restarting from item 2 gives the start position
        // and keeps playMode 1.
        play(2);
        playE4();
        assertEquals(1, game().moves.size());
        pick(R.id.fl_setting, 2);
        answer(true);
        assertEquals(START, game().engine.toFEN());
        assertEquals(1, prefs.getInt("playMode", -1));
        // Visiting the puzzle page and coming back must keep the computer's first move and the
        // flip; restarting then keeps the black side, with the computer again moving first.
        play(1);
        opensPage(0, PuzzleFragment.class);
        assertEquals(1, game().moves.size());
        assertTrue(game().chessView.isFlipped());
        pick(R.id.fl_setting, 2);
        answer(true);
        assertEquals(1, game().moves.size());
        assertTrue(prefs.getBoolean("playAsBlack", false) && game().chessView.isFlipped());
        assertEquals(0, game().engine.getTurn());
    }
}
