/*
 * Shows the rules page in a web view, with a progress dialog up while a page loads.
 * onActivityCreated sets the title, shows the dialog and starts the load. The inner client
 * dismisses the dialog when a page finishes and reopens it when a link is followed, keeping
 * navigation inside the web view.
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

public class TermsAndConditionsFragment extends Fragment {
    public Unbinder unbinder;
    @BindView(R.id.tv_title_toolbar)
    public AppCompatTextView mTvTitleToolbar;
    @BindView(R.id.wv_terms_conditions)
    public WebView mWvTermsCondition;
    @BindView(R.id.progressBar)
    public ProgressBar mProgressBar;

    /**
     * Created in onActivityCreated and dismissed in onDestroyView, so that teardown expects
     * onActivityCreated to have run.
     */
    public ProgressDialog progressDialog;

    public TermsAndConditionsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        progressDialog.dismiss();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTvTitleToolbar.setText(getString(R.string.action_terms_and_condition));

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_web_view));

        progressDialog.show();

        // The client is set before loading, so the first page's finish also closes the dialog.
        mWvTermsCondition.setWebViewClient(new TermsWebViewClient());
        mWvTermsCondition.getSettings().setJavaScriptEnabled(true);
        mWvTermsCondition.loadUrl("https://puzzle-rules.example/goldenrules/rules.html");
    }

    /**
     * A Web View Client for showing Terms and Conditions
     */
    public class TermsWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in this same view and returning true keeps it out of an external
            // browser; the dialog reappears until onPageFinished closes it.
            view.loadUrl(url);

            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            return true;
        }
    }
}
