/*
 * Routes the home screen's settings menu. Every selection first closes the menu, then the index
 * picks one of six actions: replacing the current fragment, asking to resign, sharing the app or
 * opening a web page screen. The two web page screens open only when MainActivity reports a
 * network; otherwise a short toast is shown. The other menu callbacks do nothing.
 */
package app.ui.handlers;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.activity.MainActivity;
import com.emp.chesspuzzle.activity.SplashActivity;
import com.emp.chesspuzzle.fragments.ChessHomeFragment;
import com.emp.chesspuzzle.fragments.EditBoardFragment;
import com.emp.chesspuzzle.fragments.PrivacyPolicyFragment;
import com.emp.chesspuzzle.fragments.PuzzleFragment;
import com.emp.chesspuzzle.fragments.TermsAndConditionsFragment;

import app.widget.menu.MenuCallback;
import app.widget.menu.model.MenuItem;

public class HomeMenuListener implements MenuCallback {

    public final ChessHomeFragment fragment;

    public HomeMenuListener(ChessHomeFragment fragment) {
        this.fragment = fragment;
    }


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

    @Override
    public void onMenuItemSelected(int index, MenuItem item) {
        // Closing first means the menu is shut even for an index that no case handles.
        fragment.mBtnSetting.closeMenu();
        Fragment localFragment;
        switch (index) {
            case 1:
                // The static SplashActivity.message is set before the editor fragment is created
                // and shown.
                SplashActivity.message = "Edit Board";
                localFragment = new EditBoardFragment();
                fragment.replaceFragment(localFragment);
                break;
            case 2:
                // Choice -1 together with the resign message is the pair that
                // PlayModeConfirmListener treats as a resign.
                ChessHomeFragment.showConfirmDialog(fragment, fragment.getString(R.string.message_resign), -1);
                break;
            case 0:
                localFragment = new PuzzleFragment();
                fragment.replaceFragment(localFragment);
                break;
            case 3:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.share_app));
                sendIntent.setType("text/plain");
                // A plain ACTION_SEND with the text/plain type lets the system offer apps that
                // accept shared text.
                fragment.startActivity(sendIntent);
                break;
            case 5:
                // Cases 4 and 5 follow the same pattern: 4 opens the privacy policy and 5 opens
                // the terms, each only when a network is available.
                if (((MainActivity) fragment.getActivity()).isNetworkAvailable()) {
                    localFragment = new TermsAndConditionsFragment();
                    fragment.replaceFragment(localFragment);
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4:
                if (((MainActivity) fragment.getActivity()).isNetworkAvailable()) {
                    localFragment = new PrivacyPolicyFragment();
                    fragment.replaceFragment(localFragment);
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
