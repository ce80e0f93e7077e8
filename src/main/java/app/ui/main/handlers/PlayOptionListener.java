package app.ui.main.handlers;

import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.fragments.ChessHomeFragment;

import app.widget.menu.MenuCallback;
import app.widget.menu.model.MenuItem;

/**
 * Maps play option positions to a confirmed new game: 0 as white, 1 as black (both against the
 * computer), 2 two players. The choice is passed on to PlayModeConfirmListener.
 */
public class PlayOptionListener implements MenuCallback {

    public final ChessHomeFragment fragment;

    public PlayOptionListener(ChessHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemSelected(int index, MenuItem item) {
        String[] messages = fragment.getResources().getStringArray(R.array.menu_play_confirm);
        ChessHomeFragment.showConfirmDialog(fragment, messages[index], index);
    }
}
