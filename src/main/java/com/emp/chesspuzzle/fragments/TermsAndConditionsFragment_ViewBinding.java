/*
 * Binds the terms screen's title, progress bar and web view into the fragment and routes the
 * toolbar back icon to the activity's back press. Each lookup throws when its id is missing from
 * the layout, so the binding and the layout must change together. unbind clears the fields and the
 * listener once; a second call throws.
 */
package com.emp.chesspuzzle.fragments;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.emp.chesspuzzle.R;

public class TermsAndConditionsFragment_ViewBinding implements Unbinder {
    public TermsAndConditionsFragment target;

    public View viewBackToolbar;

    public TermsAndConditionsFragment_ViewBinding(final TermsAndConditionsFragment target, View source) {
        this.target = target;

        View view;
        target.mTvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'mTvTitleToolbar'", AppCompatTextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mWvTermsCondition = Utils.findRequiredViewAsType(source, R.id.wv_terms_conditions, "field 'mWvTermsCondition'", WebView.class);
        view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "method 'onViewClicked'");
        viewBackToolbar = view;
        // Debounced, so repeated taps within the same frame produce one back press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        TermsAndConditionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the null check above catches any later call.
        this.target = null;

        target.mTvTitleToolbar = null;
        target.mProgressBar = null;
        target.mWvTermsCondition = null;

        // Removing the listener drops the anonymous listener's hold on the fragment it captured.
        viewBackToolbar.setOnClickListener(null);
        viewBackToolbar = null;
    }
}
