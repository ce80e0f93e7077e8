/*
 * Applies a colour scheme chosen from a menu. The selected index is saved as the ColorScheme
 * preference together with onLoadJumpToLastMove, then the home fragment's game reloads preferences
 * and redraws. Only onMenuItemSelected acts; the other menu callbacks are empty.
 */
package app.ui.handlers;

import android.content.SharedPreferences;

import com.emp.chesspuzzle.activity.MainActivity;
import com.emp.chesspuzzle.fragments.ChessHomeFragment;

import app.widget.menu.MenuCallback;
import app.widget.menu.model.MenuItem;

public class ColorSchemeListener implements MenuCallback {

  public final ChessHomeFragment fragment;

  public ColorSchemeListener(ChessHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onMenuItemSelected(int index, MenuItem item) {
    // The fragment must be attached to a MainActivity for this cast and for getPlayerPrefs to
    // work.
    SharedPreferences.Editor editor = ((MainActivity) fragment.getActivity()).getPlayerPrefs().edit();
    // The six cases differ only in the stored number, which equals the index: picking item 4
    // stores ColorScheme 4. Any index outside 0 to 5 leaves the editor unapplied and changes
    // nothing.
    switch (index) {
      case 0:
        editor.putInt("ColorScheme", 0);
        // apply() updates the in-memory preferences at once, so game.loadPreferences on the next
        // lines already sees the new scheme.
        editor.putBoolean("onLoadJumpToLastMove", true);
        editor.apply();
        fragment.game.loadPreferences(((MainActivity) fragment.getActivity()).getPlayerPrefs());
        // refresh comes after loadPreferences so that the redraw uses the scheme just read.
        fragment.game.refresh();
        break;

      case 1:
        editor.putInt("ColorScheme", 1);
        editor.putBoolean("onLoadJumpToLastMove", true);
        editor.apply();
        fragment.game.loadPreferences(((MainActivity) fragment.getActivity()).getPlayerPrefs());
        fragment.game.refresh();
        break;

      case 2:
        editor.putInt("ColorScheme", 2);
        editor.putBoolean("onLoadJumpToLastMove", true);
        editor.apply();
        fragment.game.loadPreferences(((MainActivity) fragment.getActivity()).getPlayerPrefs());
        fragment.game.refresh();
        break;

      case 3:
        editor.putInt("ColorScheme", 3);
        editor.putBoolean("onLoadJumpToLastMove", true);
        editor.apply();
        fragment.game.loadPreferences(((MainActivity) fragment.getActivity()).getPlayerPrefs());
        fragment.game.refresh();

        break;
      case 4:
        editor.putInt("ColorScheme", 4);
        editor.putBoolean("onLoadJumpToLastMove", true);
        editor.apply();
        fragment.game.loadPreferences(((MainActivity) fragment.getActivity()).getPlayerPrefs());
        fragment.game.refresh();

        break;
      case 5:
        editor.putInt("ColorScheme", 5);
        editor.putBoolean("onLoadJumpToLastMove", true);
        editor.apply();
        fragment.game.loadPreferences(((MainActivity) fragment.getActivity()).getPlayerPrefs());
        fragment.game.refresh();

        break;
    }
  }

  /**
   * Reset, cancel, hide, dismiss and close do nothing in this listener.
   */
  @Override
  public void onReset() {

  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onHide() {

  }

  @Override
  public void onDismiss() {

  }

  @Override
  public void onClose() {

  }
}
