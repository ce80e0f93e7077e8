/*
 * Hosts a puzzle board that is driven by PuzzleController. onActivityCreated loads a banner ad,
 * creates the controller with this fragment, copies mainPuzzleId and newPuzzleId from the
 * arguments into it, then calls loadPuzzle. onDestroy clears the controller's listener and
 * destroys its engine. The controller must have been created in onActivityCreated before onDestroy
 * runs.
 */
package com.emp.chesspuzzle.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.emp.chesspuzzle.MyApplication;
import com.emp.chesspuzzle.R;
import com.google.android.gms.ads.AdView;

import game.ui.board.PuzzleController;

public class PuzzleBoardFragment extends Fragment {

    @BindView(R.id.tv_move)
    public AppCompatTextView mTvMove;
    @BindView(R.id.tv_already_done)
    public AppCompatTextView mTvAlreadyDone;
    @BindView(R.id.ButtonPuzzle)
    public FrameLayout mButtonPuzzle;
    @BindView(R.id.ButtonPuzzleNext)
    public FrameLayout mButtonPuzzleNext;
    @BindView(R.id.ButtonPuzzlePrevious)
    public FrameLayout mButtonPuzzlePrevious;
    @BindView(R.id.tv_title_toolbar)
    public AppCompatTextView mTvTitleToolbar;
    @BindView(R.id.adView)
    public AdView mAdView;

    public Unbinder unbinder;

    public PuzzleController puzzleController;

    /**
     * Both are 0 when there are no arguments or a key is missing.
     */
    public long mainPuzzleId;
    public long newPuzzleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_puzzle_board, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MyApplication.instance.getSdk().loadBanner(mAdView);
        mAdView.setVisibility(View.VISIBLE);

        this.puzzleController = new PuzzleController(getActivity(), this);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Read with getInt, so the arguments must store these as ints; the value is widened to
            // long.
            mainPuzzleId = bundle.getInt("mainPuzzleId", 0);
            newPuzzleId = bundle.getInt("newPuzzleId", 0);
        }

        // The ids must be on the controller before loadPuzzle runs, since it is called right
        // after.
        this.puzzleController.mainPuzzleId = mainPuzzleId;
        this.puzzleController.newPuzzleId = newPuzzleId;
        this.puzzleController.loadPuzzle();
    }

    @Override
    public void onResume() {
        Log.i("puzzle", "onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The listener reference is dropped and the controller's engine destroyed before the
        // fragment itself finishes destruction.
        this.puzzleController.listener = null;
        this.puzzleController.engine.destroy();
        super.onDestroy();
    }
}
