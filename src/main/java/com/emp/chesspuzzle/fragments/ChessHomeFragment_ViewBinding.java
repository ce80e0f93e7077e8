/*
 * Binds the fragment's views for ButterKnife. The constructor looks up each required view in the
 * inflated layout, stores it in the fragment's public fields, and routes clicks on the four menu
 * frames to onViewClicked. A view missing from the layout makes the lookup fail at bind time.
 * unbind reverses all of this and may run only once per binding.
 */
package com.emp.chesspuzzle.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.utils.boommenu.BoomMenuButton;
import com.google.android.gms.ads.AdView;

public class ChessHomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks a binding that has already
   * been released.
   */
  public ChessHomeFragment target;

  /**
   * The four clickable frames are kept so unbind can remove their listeners.
   */
  public View playOptionView;

  public View colorView;

  public View settingView;

  public View infoView;

  public ChessHomeFragment_ViewBinding(final ChessHomeFragment target, View source) {
    this.target = target;

    // Each lookup carries the field name in its description, which appears in the error when the
    // id is absent or has the wrong type.
    target.mTvEight = Utils.findRequiredViewAsType(source, R.id.tv_eight, "field 'mTvEight'", AppCompatTextView.class);
    target.mTvSeven = Utils.findRequiredViewAsType(source, R.id.tv_seven, "field 'mTvSeven'", AppCompatTextView.class);
    target.mTvSix = Utils.findRequiredViewAsType(source, R.id.tv_six, "field 'mTvSix'", AppCompatTextView.class);
    target.mTvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'mTvFive'", AppCompatTextView.class);
    target.mTvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'mTvFour'", AppCompatTextView.class);
    target.mTvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mTvThree'", AppCompatTextView.class);
    target.mTvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'mTvTwo'", AppCompatTextView.class);
    target.mTvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'mTvOne'", AppCompatTextView.class);
    target.mTvA = Utils.findRequiredViewAsType(source, R.id.tv_a, "field 'mTvA'", AppCompatTextView.class);
    target.mTvB = Utils.findRequiredViewAsType(source, R.id.tv_b, "field 'mTvB'", AppCompatTextView.class);
    target.mTvC = Utils.findRequiredViewAsType(source, R.id.tv_c, "field 'mTvC'", AppCompatTextView.class);
    target.mTvD = Utils.findRequiredViewAsType(source, R.id.tv_d, "field 'mTvD'", AppCompatTextView.class);
    target.mTvE = Utils.findRequiredViewAsType(source, R.id.tv_e, "field 'mTvE'", AppCompatTextView.class);
    target.mTvF = Utils.findRequiredViewAsType(source, R.id.tv_f, "field 'mTvF'", AppCompatTextView.class);
    target.mTvG = Utils.findRequiredViewAsType(source, R.id.tv_g, "field 'mTvG'", AppCompatTextView.class);
    target.mTvH = Utils.findRequiredViewAsType(source, R.id.tv_h, "field 'mTvH'", AppCompatTextView.class);
    target.mBtnPlayOption = Utils.findRequiredViewAsType(source, R.id.btn_play_option, "field 'mBtnPlayOption'", BoomMenuButton.class);
    target.mBtnColor = Utils.findRequiredViewAsType(source, R.id.btn_color, "field 'mBtnColor'", BoomMenuButton.class);
    target.mBtnSetting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'mBtnSetting'", BoomMenuButton.class);
    target.mBtnInfo = Utils.findRequiredViewAsType(source, R.id.btn_info, "field 'mBtnInfo'", BoomMenuButton.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    playOptionView = Utils.findRequiredView(source, R.id.fl_play_option, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that arrives too soon after another, so a double tap
    // does not fire onViewClicked twice.
    playOptionView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    colorView = Utils.findRequiredView(source, R.id.fl_color, "method 'onViewClicked'");
    colorView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    settingView = Utils.findRequiredView(source, R.id.fl_setting, "method 'onViewClicked'");
    settingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    infoView = Utils.findRequiredView(source, R.id.fl_info, "method 'onViewClicked'");
    infoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChessHomeFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views after its view is destroyed.
    target.mTvEight = null;
    target.mTvSeven = null;
    target.mTvSix = null;
    target.mTvFive = null;
    target.mTvFour = null;
    target.mTvThree = null;
    target.mTvTwo = null;
    target.mTvOne = null;
    target.mTvA = null;
    target.mTvB = null;
    target.mTvC = null;
    target.mTvD = null;
    target.mTvE = null;
    target.mTvF = null;
    target.mTvG = null;
    target.mTvH = null;
    target.mBtnPlayOption = null;
    target.mBtnColor = null;
    target.mBtnSetting = null;
    target.mBtnInfo = null;
    target.mAdView = null;

    // Listeners are removed before the references are dropped, so the frames no longer call back
    // into the fragment.
    playOptionView.setOnClickListener(null);
    playOptionView = null;
    colorView.setOnClickListener(null);
    colorView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
