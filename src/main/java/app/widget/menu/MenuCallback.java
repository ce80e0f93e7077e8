package app.widget.menu;

import app.widget.menu.model.MenuItem2;

/**
 * Listener of a BoomMenuButton. The button calls only onMenuItemSelected; the other five are hooks
 * the handlers implement empty.
 */
public interface MenuCallback {
    void onMenuItemSelected(int menuItem, MenuItem2 menuItemObject);

    void onReset();

    void onCancel();

    void onHide();

    void onDismiss();

    void onClose();
}
