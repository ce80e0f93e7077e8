/*
 * Binds the game list's toolbar title, grid recycler view and banner ad view into the fragment,
 * and makes the toolbar back icon call the activity's back press. The fragment uses these fields
 * from onActivityCreated onward, after this constructor has run. unbind nulls them, removes the
 * click listener and throws if called a second time.
 */
package com.emp.chesspuzzle.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.emp.chesspuzzle.R;
import com.google.android.gms.ads.AdView;

public class PuzzleListFragment_ViewBinding implements Unbinder {
    public PuzzleListFragment target;

    public View viewBackToolbar;

    public PuzzleListFragment_ViewBinding(final PuzzleListFragment target, View source) {
        this.target = target;

        View view;
        target.mTvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tv_title_toolbar, "field 'mTvTitleToolbar'", AppCompatTextView.class);
        target.mRvPuzzleList = Utils.findRequiredViewAsType(source, R.id.rv_puzzle_list, "field 'mRvPuzzleList'", RecyclerView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        // The string only labels the target in the exception thrown when the id is absent. The
        // icon is saved so unbind can detach its listener.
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
        PuzzleListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitleToolbar = null;
        target.mRvPuzzleList = null;
        target.mAdView = null;

        viewBackToolbar.setOnClickListener(null);
        viewBackToolbar = null;
    }
}
