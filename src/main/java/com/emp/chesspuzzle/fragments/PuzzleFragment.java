/*
 * Shows the list of step-mate puzzle groups and opens a group's game list when one is tapped. On
 * each resume it rebuilds the repository, an empty backing list and the adapter, then observes the
 * repository's full puzzle list through an observer that is given this fragment. A tap is checked
 * against the previous group's progress. A group other than the first opens only when every game
 * of the group before it is completed; otherwise a dialog names that group's mate count.
 */
package com.emp.chesspuzzle.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.activity.SplashActivity;

import app.adapter.StepMateAdapter;
import app.puzzle.model.PuzzleItem;
import app.puzzle.repository.PuzzleRepository;
import app.ui.dialog.ConfirmDialog;
import app.ui.handlers.PuzzleConfirmListener;
import app.ui.handlers.PuzzleObserver;
import app.chess.puzzle.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PuzzleFragment extends Fragment implements ItemClickListener {
    public Unbinder unbinder;
    @BindView(R.id.tv_title_toolbar)
    public AppCompatTextView mTvTitleToolbar;
    @BindView(R.id.rv_puzzle_step_mate)
    public RecyclerView mRvPuzzleStepMate;
    public PuzzleRepository repository;
    /**
     * Shared with the adapter by reference; onItemClick reads the previous group from it by
     * position.
     */
    public List<PuzzleItem> puzzles;
    public Observer<List<PuzzleItem>> puzzlesObserver;
    public StepMateAdapter adapter;

    public PuzzleFragment() {
        // Required empty public constructor
    }

    /**
     * Replaces whatever is in the content frame and records the swap on the back stack, so Back
     * restores this list.
     */
    public void showFragment(Fragment fragment) {
        // setup fragment transaction
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // TRANSIT_FRAGMENT_OPEN
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.content_frame, fragment);
        // add to back stack without a name
        transaction.addToBackStack(null);
        // commit
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puzzle, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // Static field shared with the splash activity; this screen writes "Play" each time it
        // becomes visible.
        SplashActivity.message = "Play";
        mTvTitleToolbar.setText(getString(R.string.action_puzzle));
        repository = new PuzzleRepository(getActivity());
        puzzles = new ArrayList<>();
        mRvPuzzleStepMate.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new StepMateAdapter(getActivity(), puzzles, this);
        mRvPuzzleStepMate.setAdapter(adapter);
        puzzlesObserver = new PuzzleObserver(this);

        // This fragment is the lifecycle owner; onStop and onDestroy detach this observer from the
        // repository's puzzle list.
        repository.getAllPuzzles().observe(this, puzzlesObserver);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        repository.getAllPuzzles().removeObserver(puzzlesObserver);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        repository.getAllPuzzles().removeObserver(puzzlesObserver);
        super.onStop();
    }

    @Override
    public void onItemClick(int position, Object item) {
        Bundle data;
        Fragment fragment;
        PuzzleItem puzzleItem = (PuzzleItem) item;

        // The gate applies to every group whose id is above 1. For example, tapping group 3
        // compares the completed and total games of group 2 and opens only when both counts match.
        if (puzzleItem.puzzleId > 1L) {
            int completedCount = repository.getPuzzleCountByStatus(puzzleItem.puzzleId - 1L, getString(R.string.status_completed));
            int totalCount = repository.countPuzzles(puzzleItem.puzzleId - 1L);

            if (completedCount != totalCount) {
                // The message takes the mate count from the item one row above the tapped one,
                // treated as the previous group.
                String msg = getString(R.string.format_complete_puzzle_first, puzzles.get(position - 1).numberOfStepMate);
                final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                // Once the dialog is shown the tap ends here without navigating.
                dialog.show(msg, "", getString(R.string.button_ok), false, new PuzzleConfirmListener(this, dialog));
                return;
            } else {
                // Both branches pack the same four arguments, under the exact keys the list
                // fragment reads from its bundle.
                data = new Bundle();
                data.putLong("puzzleId", puzzleItem.puzzleId);
                data.putString("puzzleName", puzzleItem.name);
                data.putString("pgnName", puzzleItem.pgnName);
                data.putInt("numberOfStepMate", puzzleItem.numberOfStepMate);
                fragment = new PuzzleListFragment();
            }
        } else {
            data = new Bundle();
            data.putLong("puzzleId", puzzleItem.puzzleId);
            data.putString("puzzleName", puzzleItem.name);
            data.putString("pgnName", puzzleItem.pgnName);
            data.putInt("numberOfStepMate", puzzleItem.numberOfStepMate);
            fragment = new PuzzleListFragment();
        }

        fragment.setArguments(data);
        showFragment(fragment);
    }
}
