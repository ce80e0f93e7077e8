/*
 * Binds the puzzle-group screen's toolbar title and recycler view into the fragment and makes the
 * toolbar back icon trigger the activity's back press. unbind clears those fields and the
 * listener, and may run only once.
 */
package com.emp.chesspuzzle.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.emp.chesspuzzle.R;

public class PuzzleFragment_ViewBinding implements Unbinder {
    public PuzzleFragment target;

    public View viewBackToolbar;

    public PuzzleFragment_ViewBinding(final PuzzleFragment target, View source) {
        this.target = target;

        View view;
        target.mTvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'mTvTitleToolbar'", AppCompatTextView.class);
        target.mRvPuzzleStepMate = Utils.findRequiredViewAsType(source, R.id.rv_puzzle_step_mate, "field 'mRvPuzzleStepMate'", RecyclerView.class);
        // Kept in a field because unbind must remove this listener; a layout without the icon
        // makes this lookup throw.
        view = Utils.findRequiredView(source, R.id.iv_back_toolbar, "method 'onViewClicked'");
        viewBackToolbar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void unbind() {
        PuzzleFragment target = this.target;
        // A null target means unbind already ran, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitleToolbar = null;
        target.mRvPuzzleStepMate = null;

        viewBackToolbar.setOnClickListener(null);
        viewBackToolbar = null;
    }
}
