/*
 * Implements ButterKnife's Unbinder for PrivacyPolicyFragment. The constructor binds the title,
 * progress bar and WebView into the fragment's fields. It attaches a debounced listener to the
 * back button that calls the host activity's onBackPressed directly instead of going through a
 * fragment method. unbind nulls the fields, detaches that listener, and throws if called twice.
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

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  public PrivacyPolicyFragment target;

  /**
   * Kept so unbind can detach its listener.
   */
  public View backView;

  public PrivacyPolicyFragment_ViewBinding(final PrivacyPolicyFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'mTvTitleToolbar'", AppCompatTextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mWvPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.wv_privacy_policy, "field 'mWvPrivacyPolicy'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // getActivity() is called at click time, so the fragment must still be attached when this
        // runs.
        target.getActivity().onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyPolicyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleToolbar = null;
    target.mProgressBar = null;
    target.mWvPrivacyPolicy = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
