/*
 * Shows a privacy policy web page in a WebView, with a ProgressDialog while it loads.
 * onActivityCreated creates and shows the dialog and starts the load. PrivacyWebViewClient
 * dismisses the dialog when a page finishes and shows it again when a link is followed inside the
 * WebView. The dialog is shared between the fragment and its inner client and is dismissed in
 * onDestroyView.
 */
package com.emp.chesspuzzle.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.emp.chesspuzzle.R;

public class PrivacyPolicyFragment extends Fragment {
    @BindView(R.id.tv_title_toolbar)
    public AppCompatTextView mTvTitleToolbar;
    @BindView(R.id.progressBar)
    public ProgressBar mProgressBar;
    @BindView(R.id.wv_privacy_policy)
    public WebView mWvPrivacyPolicy;

    /**
     * Created in onActivityCreated and read by the inner client's callbacks.
     */
    public ProgressDialog progressDialog;

    public Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the dialog from staying on screen after the fragment's view is
        // gone.
        progressDialog.dismiss();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTvTitleToolbar.setText(getString(R.string.action_privacy_policy));

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_web_view));
        progressDialog.show();

        mWvPrivacyPolicy.setWebViewClient(new PrivacyWebViewClient());
        // JavaScript is enabled for pages loaded in this WebView.
        mWvPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
        mWvPrivacyPolicy.loadUrl("https://puzzleapp.example/privacy_policy/privacy.html");
    }

    /**
     * An inner class, so it can reach the fragment's progressDialog.
     */
    public class PrivacyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the app handled the link; loading it into the same
            // view keeps navigation inside the fragment.
            view.loadUrl(url);

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            return true;
        }
    }
}
