/*
 * Closes the puzzle screen's confirmation dialog on the positive button; the negative button does
 * nothing, so the dialog stays open.
 */
package app.ui.handlers;

import com.emp.chesspuzzle.fragments.PuzzleFragment;

import app.ui.dialog.ConfirmDialog;

public class PuzzleConfirmListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;

    public PuzzleConfirmListener(PuzzleFragment fragment, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPositive() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onNegative() {

    }
}
