package app.widget.menu;

import app.widget.menu.model.MenuItem;

/**
 * Listener of a BoomMenuButton. The button calls only onMenuItemSelected; the other five are hooks
 * that do nothing unless a handler overrides them.
 */
public interface MenuCallback {
    void onMenuItemSelected(int index, MenuItem item);

    default void onReset() {
    }

    default void onCancel() {
    }

    default void onHide() {
    }

    default void onDismiss() {
    }

    default void onClose() {
    }
}
