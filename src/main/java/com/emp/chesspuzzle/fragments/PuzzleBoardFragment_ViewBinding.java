/*
 * Wires the board fragment's layout views into its fields and hooks the toolbar back icon to the
 * activity's back handling. The constructor looks up each view by id, so it must run after the
 * fragment's layout is inflated. unbind reverses this, clearing the fields and the click listener
 * so the detached views are no longer referenced from the fragment.
 */
package com.emp.chesspuzzle.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.emp.chesspuzzle.R;
import com.google.android.gms.ads.AdView;

public class PuzzleBoardFragment_ViewBinding implements Unbinder {
    /**
     * Set only until unbind runs; null afterwards marks the bindings as cleared.
     */
    public PuzzleBoardFragment target;

    public View viewBackToolbar;

    public PuzzleBoardFragment_ViewBinding(final PuzzleBoardFragment target, View source) {
        this.target = target;

        View view;
        target.mTvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'mTvTitleToolbar'", AppCompatTextView.class);
        target.mTvAlreadyDone = Utils.findRequiredViewAsType(source, R.id.tv_already_done, "field 'mTvAlreadyDone'", AppCompatTextView.class);
        target.mTvMove = Utils.findRequiredViewAsType(source, R.id.tv_move, "field 'mTvMove'", AppCompatTextView.class);
        target.mButtonPuzzlePrevious = Utils.findRequiredViewAsType(source, R.id.ButtonPuzzlePrevious, "field 'mButtonPuzzlePrevious'", FrameLayout.class);
        target.mButtonPuzzleNext = Utils.findRequiredViewAsType(source, R.id.ButtonPuzzleNext, "field 'mButtonPuzzleNext'", FrameLayout.class);
        target.mButtonPuzzle = Utils.findRequiredViewAsType(source, R.id.ButtonPuzzle, "field 'mButtonPuzzle'", FrameLayout.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        // The description string only labels the target in the exception raised when the id is
        // missing. The icon is kept in its own field so unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "method 'onViewClicked'");
        viewBackToolbar = view;
        // The debouncing listener drops a click that arrives while another click from the same
        // frame is being handled, so a double tap gives one back press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        PuzzleBoardFragment target = this.target;
        // A second unbind fails here instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitleToolbar = null;
        target.mTvAlreadyDone = null;
        target.mTvMove = null;
        target.mButtonPuzzlePrevious = null;
        target.mButtonPuzzleNext = null;
        target.mButtonPuzzle = null;
        target.mAdView = null;

        viewBackToolbar.setOnClickListener(null);
        viewBackToolbar = null;
    }
}
