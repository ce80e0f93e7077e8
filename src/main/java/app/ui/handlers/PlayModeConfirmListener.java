/*
 * Confirms a play-mode change or a resign. After the dialog closes, the wanted mode is written
 * through the shared editor, then the home fragment resets the game, rereads the preferences and
 * starts play. A resign is the resign message paired with choice -1, and it keeps the current
 * mode; choices 0 to 2 pick a new mode. PlayVolume is rewritten with its current value each time,
 * defaulting to true.
 */
package app.ui.handlers;

import android.content.SharedPreferences;

import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.activity.MainActivity;
import com.emp.chesspuzzle.activity.SplashActivity;
import com.emp.chesspuzzle.fragments.ChessHomeFragment;

import app.ui.dialog.ConfirmDialog;

public class PlayModeConfirmListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final String message;
    /**
     * -1 marks a resign; 0 is play as white and 1 is play as black, both in playMode 0; 2 is
     * playMode 1.
     */
    public final int choice;
    public final ChessHomeFragment fragment;
    /**
     * The editor comes from the caller; apply writes every value put through it, including any
     * values put before this listener ran.
     */
    public final SharedPreferences.Editor editor;

    public PlayModeConfirmListener(ChessHomeFragment fragment, ConfirmDialog dialog, String message, int choice, SharedPreferences.Editor editor) {
        this.dialog = dialog;
        this.message = message;
        this.choice = choice;
        this.fragment = fragment;
        this.editor = editor;
    }

    @Override
    public void onPositive() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Resign: restart the game in the current play mode
        if (message.equalsIgnoreCase(fragment.getString(R.string.message_resign)) && choice == -1) {
            SplashActivity.message = "Play";
            // Example: playMode 0 with playAsBlack true takes the second branch and stores
            // playMode 0 and playAsBlack true.
            if (fragment.game.playMode == 0 && !fragment.game.playAsBlack) {
                editor.putInt("playMode", 0);
                editor.putBoolean("playAsBlack", false);
            } else if (fragment.game.playMode == 0 && (fragment.game.playAsBlack)) {
                editor.putInt("playMode", 0);
                editor.putBoolean("playAsBlack", true);
            } else if (fragment.game.playMode  == 1) {
                editor.putInt("playMode", 1);
                editor.putBoolean("playAsBlack", false);
                editor.putBoolean("autoflipBoard", false);
            } else {
                // Any other playMode value returns without saving preferences or resetting the game.
                return;
            }
            // The value is read from the prefs, not the editor, so PlayVolume keeps its stored
            // value, or true if it was never set.
            editor.putBoolean("PlayVolume", ((MainActivity) fragment.getActivity()).getPlayerPrefs().getBoolean("PlayVolume", true));
            editor.apply();
            // Order matters: preferences are applied before the reset, and game.loadPreferences
            // rereads them before game.startPlay runs.
            fragment.resetGame();
            fragment.game.loadPreferences(((MainActivity) fragment.getActivity()).getPlayerPrefs());
            fragment.game.startPlay();
        }

        // After a resign, choice is -1, so no case matches and the game is not restarted a second
        // time. Choice -1 with any other message only closes the dialog.
        switch (choice) {
            case 0:{
                editor.putInt("playMode", 0);
                editor.putBoolean("playAsBlack", false);
                editor.putBoolean("PlayVolume", ((MainActivity) fragment.getActivity()).getPlayerPrefs().getBoolean("PlayVolume", true));
                editor.apply();
                fragment.resetGame();
                fragment.game.loadPreferences(((MainActivity) fragment.getActivity()).getPlayerPrefs());
                fragment.game.startPlay();
                break;
            }
            // Choice 1 differs from choice 0 only in storing playAsBlack true.
            case 1: {
                editor.putInt("playMode", 0);
                editor.putBoolean("playAsBlack", true);
                editor.putBoolean("PlayVolume", ((MainActivity) fragment.getActivity()).getPlayerPrefs().getBoolean("PlayVolume", true));
                editor.apply();
                fragment.resetGame();
                fragment.game.loadPreferences(((MainActivity) fragment.getActivity()).getPlayerPrefs());
                fragment.game.startPlay();
                break;
            }
            // Mode 1 always turns autoflip off, like the resign path for playMode 1.
            case 2:
                editor.putInt("playMode", 1);
                editor.putBoolean("playAsBlack", false);
                editor.putBoolean("autoflipBoard", false);
                editor.putBoolean("PlayVolume", ((MainActivity) fragment.getActivity()).getPlayerPrefs().getBoolean("PlayVolume", true));
                editor.apply();
                fragment.resetGame();
                fragment.game.loadPreferences(((MainActivity) fragment.getActivity()).getPlayerPrefs());
                fragment.game.startPlay();
                break;

        }
    }

    @Override
    public void onNegative() {
        // Negative only closes the dialog; nothing is written to the editor.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
