/*
 * Builds a centred, full-width confirmation dialog with a message and up to two buttons, and
 * reuses one AppCompatDialog across calls to show. Each show call stores the listener, inflates
 * the layout again and wires the buttons to it. The buttons never close the dialog themselves, so
 * listeners call dismiss, as the handlers in app.ui.handlers do.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.appcompat.app.AppCompatDialog;

import com.emp.chesspuzzle.R;

public class ConfirmDialog {
    public AppCompatDialog dialog;
    public ConfirmListener listener;

    public ConfirmDialog(Context context) {
        dialog = new AppCompatDialog(context, 0);
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A null or empty negativeTxt hides the negative button; an empty positiveTxt leaves the
     * positive button at the layout's own visibility.
     */
    public void show(String message, String negativeTxt, String positiveTxt, boolean isCancelable, ConfirmListener listener) {
        this.listener = listener;
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams wlp = window.getAttributes();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // setContentView replaces the previous content, so the views found below are fresh on
        // every call.
        dialog.setContentView(R.layout.dialog_chess_app);
        dialog.setCancelable(isCancelable);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatTextView mTvMessage = dialog.findViewById(R.id.tv_message);
        AppCompatButton mBtnNegative = dialog.findViewById(R.id.btn_negative);
        AppCompatButton mBtnPositive = dialog.findViewById(R.id.btn_positive);

        mTvMessage.setText(message);

        // The lambdas use the listener argument of this call, which is also stored in the field.
        mBtnNegative.setOnClickListener(view -> {
            listener.onNegative();
        });
        mBtnPositive.setOnClickListener(view -> {
            listener.onPositive();
        });
        if (!TextUtils.isEmpty(negativeTxt)) {
            mBtnNegative.setVisibility(View.VISIBLE);
            mBtnNegative.setText(negativeTxt);
        }
        if (!TextUtils.isEmpty(positiveTxt)) {
            mBtnPositive.setVisibility(View.VISIBLE);
            mBtnPositive.setText(positiveTxt);
        }
        if (TextUtils.isEmpty(negativeTxt)) {
            mBtnNegative.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * Unlike dismiss, this checks the field for null and returns false in that case.
     */
    public boolean isShowing() {
        boolean isShowing = false;
        if (dialog != null && dialog.isShowing()) {
            isShowing = true;
        }
        return isShowing;
    }

    public interface ConfirmListener {
        void onPositive();

        void onNegative();
    }
}
