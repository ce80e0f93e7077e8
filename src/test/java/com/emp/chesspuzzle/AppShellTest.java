/*
 * Runs MainActivity under Robolectric and checks behaviour outside the board: the network status
 * line and alerts when connectivity drops, back navigation between home, its pages and the puzzle
 * sets, the exit prompt once the back stack empties, and the banner requests each screen makes.
 * Each test starts a fresh activity through AppTestSupport.startMain. After each action it drains
 * the main looper with idle(), so posted work and fragment transactions finish before anything is
 * asserted.
 */
package com.emp.chesspuzzle;

import static com.emp.chesspuzzle.AppTestSupport.idle;
import static com.emp.chesspuzzle.AppTestSupport.shown;
import static com.emp.chesspuzzle.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.emp.chesspuzzle.activity.MainActivity;
import com.emp.chesspuzzle.fragments.ChessHomeFragment;
import com.emp.chesspuzzle.fragments.EditBoardFragment;
import com.emp.chesspuzzle.fragments.PrivacyPolicyFragment;
import com.emp.chesspuzzle.fragments.PuzzleBoardFragment;
import com.emp.chesspuzzle.fragments.PuzzleFragment;
import com.emp.chesspuzzle.fragments.PuzzleListFragment;
import com.emp.chesspuzzle.fragments.TermsAndConditionsFragment;
import com.google.android.gms.ads.AdView;

import d.f.g1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest {

    @Test
    public void losingTheNetworkAlertsAndTheStatusTapRestarts() {
        MainActivity activity = startMain().get();
        TextView status = activity.findViewById(R.id.textView);
        assertEquals("Network Connected!", status.getText().toString());

        // Clearing the shadow's active network and then sending the connectivity broadcast makes
        // the app see a disconnected state; idle() lets the work the broadcast posts reach the
        // status line and dialogs.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("Network Disconnected!", status.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), status.getCurrentTextColor());
        AlertDialog dismissAlert = null;
        int alerts = 0;
        // ShadowDialog's list can hold dialogs no longer on screen, hence the isShowing check;
        // exactly two alerts must be up, and the one whose positive button reads Dismiss is kept
        // for the next step.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                alerts++;
                if ("Dismiss".contentEquals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText())) {
                    dismissAlert = (AlertDialog) dialog;
                }
            }
        }
        assertEquals(2, alerts);
        // Clicking Dismiss must finish the activity, yet the status line stays clickable
        // afterwards.
        dismissAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        status.performClick();
        // The shadow records the intent the status tap starts instead of launching it; it must
        // name MainActivity and carry FLAG_ACTIVITY_CLEAR_TOP.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void backReturnsHomeOrToTheSets() {
        MainActivity activity = startMain().get();
        ChessHomeFragment home = activity.chessHomeFragment;
        // Each of these four pages is shown over home, and back must return to the very same home
        // fragment instance, hence assertSame rather than a type check.
        for (Fragment page : new Fragment[]{new PrivacyPolicyFragment(), new TermsAndConditionsFragment(), new EditBoardFragment(), new PuzzleFragment()}) {
            home.replaceFragment(page);
            assertSame(page, shown(activity));
            activity.onBackPressed();
            assertSame(home, shown(activity));
        }
        // The puzzle list behaves differently: back from it lands on a PuzzleFragment, not on
        // home. idle() commits the list's transaction before back is pressed.
        home.replaceFragment(new PuzzleListFragment());
        idle();
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof PuzzleFragment);
    }

    @Test
    public void emptiedBackStackAsksBeforeExit() {
        MainActivity activity = startMain().get();
        activity.chessHomeFragment.replaceFragment(new TermsAndConditionsFragment());
        idle();
        // Popping the only back stack entry directly, not through onBackPressed, is what brings up
        // the exit prompt checked here.
        activity.getSupportFragmentManager().popBackStack();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_exit), ((TextView) exit.findViewById(R.id.tv_message)).getText().toString());
        // Answering no must close the prompt and keep the activity running.
        exit.findViewById(R.id.btn_negative).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // The page is pushed and popped again so a second prompt appears; answering yes this time
        // must finish the activity.
        activity.chessHomeFragment.replaceFragment(new TermsAndConditionsFragment());
        idle();
        activity.getSupportFragmentManager().popBackStack();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushInitGetsTheManifestValuesAndEachScreenRequestsItsBanner() throws InterruptedException {
        MainActivity activity = startMain().get();
        // Both static fields of g1 must already hold these exact strings once startup has
        // finished.
        assertEquals("123456789012", g1.senderId);
        assertEquals("00000000-0000-0000-0000-000000000001", g1.appId);
        // The test reads bannerRequests as the list of requested banners: home's mAdView must be
        // in it, and every screen shown later must add its own.
        List<AdView> requests = MyApplication.instance.getSdk().bannerRequests;
        assertTrue(requests.contains(activity.chessHomeFragment.mAdView));

        EditBoardFragment editor = new EditBoardFragment();
        activity.showFragment(editor);
        idle();
        assertTrue(requests.contains(editor.mAdView));

        PuzzleListFragment list = new PuzzleListFragment();
        // The list fragment takes its set from the puzzleId and pgnName arguments; set 1 is used
        // here.
        Bundle args = new Bundle();
        args.putLong("puzzleId", 1);
        args.putString("pgnName", "mate_in_one");
        list.setArguments(args);
        activity.showFragment(list);
        idle();
        assertTrue(requests.contains(list.mAdView));
        // The list fills asynchronously, so this polls up to 100 times, 50 ms apart (about 5 s),
        // idling each time so results posted back reach list.puzzles; get(0) below fails if
        // nothing arrived.
        for (int i = 0; i < 100 && list.puzzles.isEmpty(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Tapping the first row must show PuzzleBoardFragment, which has to request its own banner
        // as well.
        list.onItemClick(0, list.puzzles.get(0));
        PuzzleBoardFragment board = (PuzzleBoardFragment) shown(activity);
        assertTrue(requests.contains(board.mAdView));
    }
}
