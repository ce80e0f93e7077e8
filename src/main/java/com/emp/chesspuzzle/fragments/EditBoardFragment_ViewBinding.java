/*
 * Implements ButterKnife's Unbinder for EditBoardFragment. The constructor looks up each required
 * view in source by id, casts it into the fragment's fields, and attaches
 * DebouncingOnClickListener to four views, each forwarding to onViewClicked. unbind reverses this
 * by nulling the fields and detaching those listeners; a second call throws.
 */
package com.emp.chesspuzzle.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.emp.chesspuzzle.R;
import com.google.android.gms.ads.AdView;

import jwtc.android.chess.CapturedImageView;

public class EditBoardFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, which uses null to detect a repeated call.
   */
  public EditBoardFragment target;

  /**
   * The four click views are kept so unbind can detach their listeners.
   */
  public View delPieceView;

  public View backView;

  public View cancelView;

  public View okView;

  public EditBoardFragment_ViewBinding(final EditBoardFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text is used in that error message.
    target.mTvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'mTvTitleToolbar'", AppCompatTextView.class);
    // delPiece is both a field and a click target, so it is found once, cast into the field, and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.delPiece, "field 'mDelPiece' and method 'onViewClicked'");
    target.mDelPiece = Utils.castView(view, R.id.delPiece, "field 'mDelPiece'", AppCompatImageView.class);
    delPieceView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSelQueen = Utils.findRequiredViewAsType(source, R.id.selQueen, "field 'mSelQueen'", CapturedImageView.class);
    target.mSelRook = Utils.findRequiredViewAsType(source, R.id.selRook, "field 'mSelRook'", CapturedImageView.class);
    target.mSelBishop = Utils.findRequiredViewAsType(source, R.id.selBishop, "field 'mSelBishop'", CapturedImageView.class);
    target.mSelKnight = Utils.findRequiredViewAsType(source, R.id.selKnight, "field 'mSelKnight'", CapturedImageView.class);
    target.mSelPawn = Utils.findRequiredViewAsType(source, R.id.selPawn, "field 'mSelPawn'", CapturedImageView.class);
    target.mSelQueenBlack = Utils.findRequiredViewAsType(source, R.id.selQueenBlack, "field 'mSelQueenBlack'", CapturedImageView.class);
    target.mSelRookBlack = Utils.findRequiredViewAsType(source, R.id.selRookBlack, "field 'mSelRookBlack'", CapturedImageView.class);
    target.mSelBishopBlack = Utils.findRequiredViewAsType(source, R.id.selBishopBlack, "field 'mSelBishopBlack'", CapturedImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.mSelKnightBlack = Utils.findRequiredViewAsType(source, R.id.selKnightBlack, "field 'mSelKnightBlack'", CapturedImageView.class);
    target.mSelPawnBlack = Utils.findRequiredViewAsType(source, R.id.selPawnBlack, "field 'mSelPawnBlack'", CapturedImageView.class);
    // Back, Cancel and OK are bound for clicks only and have no fields in the fragment.
    view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ButtonSetupCancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ButtonSetupOk, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditBoardFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitleToolbar = null;
    target.mDelPiece = null;
    target.mSelQueen = null;
    target.mSelRook = null;
    target.mSelBishop = null;
    target.mSelKnight = null;
    target.mSelPawn = null;
    target.mSelQueenBlack = null;
    target.mSelRookBlack = null;
    target.mSelBishopBlack = null;
    target.mAdView = null;
    target.mSelKnightBlack = null;
    target.mSelPawnBlack = null;

    // Each listener is detached before its reference is dropped, so the views no longer point back
    // to the fragment.
    delPieceView.setOnClickListener(null);
    delPieceView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
