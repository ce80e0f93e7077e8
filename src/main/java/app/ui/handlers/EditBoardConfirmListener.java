/*
 * Handles the edit-board confirmation: positive closes the dialog, saves the board's FEN and goes
 * back; negative only closes the dialog.
 */
package app.ui.handlers;

import com.emp.chesspuzzle.fragments.EditBoardFragment;

import app.ui.dialog.ConfirmDialog;

public class EditBoardConfirmListener implements ConfirmDialog.ConfirmListener {
    public final ConfirmDialog dialog;
    public final EditBoardFragment fragment;

    public EditBoardConfirmListener(EditBoardFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onPositive() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // Saving before onBackPressed stores the position before the editor is left.
        fragment.saveFenToPreferences();
        fragment.getActivity().onBackPressed();
    }

    @Override
    public void onNegative() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
