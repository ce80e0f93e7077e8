/*
 * Handles the two buttons of a confirm dialog. Either choice closes the dialog if it is still
 * showing, and the positive choice then also finishes the held activity.
 */
package app.activity;

import app.ui.dialog.ConfirmDialog;

import com.emp.chesspuzzle.activity.MainActivity;

public class ExitDialogListener implements ConfirmDialog.ConfirmListener
{
    public final MainActivity activity;
    public final ConfirmDialog helper;

    public ExitDialogListener(MainActivity activity, ConfirmDialog helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onNegative() {
        if (helper.isShowing()) {
            helper.dismiss();
        }
    }

    @Override
    public void onPositive() {
        if (helper.isShowing()) {
            helper.dismiss();
        }

        // finish runs even when the dialog was already gone.
        activity.finish();
    }
}
