/*
 * Lists the games of one puzzle group in a two-column grid, filling the local database from a
 * bundled PGN asset the first time a group is opened. onActivityCreated reads the group id, asset
 * name and title parts from the arguments. It then compares the group's expected game count with
 * the number already saved: with fewer saved it shows a loading dialog and starts a background
 * loader, otherwise it observes the saved games directly. Parsing splits the asset text into one
 * game per Event tag and stores each through addPuzzleFromPgn, which numbers games with
 * puzzleCounter. Tapping a game stacks a board fragment on top of this one.
 */
package com.emp.chesspuzzle.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.emp.chesspuzzle.MyApplication;
import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.activity.SplashActivity;
import com.google.android.gms.ads.AdView;

import app.adapter.PuzzleListAdapter;
import app.puzzle.model.GameRecord;
import app.puzzle.repository.PuzzleRepository;
import app.chess.puzzle.dialog.LoadingDialog;
import app.ui.handlers.PuzzleListLoader;
import app.ui.handlers.PuzzleListObserver;
import app.chess.puzzle.listener.ItemClickListener;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PuzzleListFragment extends Fragment implements ItemClickListener {
    public Unbinder binder;
    @BindView(R.id.tv_title_toolbar)
    public AppCompatTextView mTvTitleToolbar;
    @BindView(R.id.rv_puzzle_list)
    public RecyclerView mRvPuzzleList;
    @BindView(R.id.adView)
    public AdView mAdView;
    public List<GameRecord> puzzles;
    public Observer<List<GameRecord>> puzzlesObserver;
    public PuzzleRepository repository;
    public PuzzleListAdapter adapter;
    /**
     * Group id from the arguments; stays 0 when no arguments were passed.
     */
    public long puzzleId = 0;
    /**
     * Asset base name; loadPuzzles opens this name plus the .pgn extension.
     */
    public String pgnName = "";
    public int gameCount = 0;
    public Dialog progressDialog;
    /**
     * Running game number during a load. It starts at 0 in a new fragment and each parsed game
     * increments it first, so numbering begins at 1.
     */
    public int puzzleCounter = 0;
    public Thread loadThread;

    public PuzzleListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_puzzle_list, container, false);
        binder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The ad view is already bound here because onCreateView ran the binder before this
        // callback.
        MyApplication.instance.getSdk().loadBanner(mAdView);
        mAdView.setVisibility(View.VISIBLE);

        progressDialog = new LoadingDialog(getActivity());

        repository = new PuzzleRepository(getActivity());
        SplashActivity.message = "Puzzle";
        Bundle args = getArguments();

        if (args != null) {
            puzzleId = args.getLong("puzzleId", 0);
            pgnName = args.getString("pgnName");
            // The title joins the mate count, the group name and a fixed word; for example 2 and
            // "Beginner" give "2 Beginner Puzzle".
            mTvTitleToolbar.setText(MessageFormat.format("{0} {1} {2}", args.getInt("numberOfStepMate"), args.getString("puzzleName"), "Puzzle"));
        }

        puzzles = new ArrayList<>();
        // Two columns. The adapter shares the puzzles list, so observers refill it in place and
        // then notify the adapter.
        mRvPuzzleList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new PuzzleListAdapter(getActivity(), puzzles, this);
        mRvPuzzleList.setAdapter(adapter);

        int puzzleCount = repository.countPuzzles(puzzleId);
        int savedPuzzleCount = repository.getSavedPuzzleCount(puzzleId);

        // Fewer saved rows than expected means the import is incomplete. For example, 50 expected
        // and 20 saved starts the loader, while 50 and 50 observes the saved games without
        // parsing.
        if (puzzleCount > savedPuzzleCount) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // The loader runs off the main thread and is given this fragment and the group id.
            loadThread = new Thread(new PuzzleListLoader(this, puzzleId));
            loadThread.start();
        } else {
            puzzlesObserver = new PuzzleListObserver(this);
            repository.getGames(puzzleId).observe(this, puzzlesObserver);
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        GameRecord puzzle = (GameRecord) item;
        gameCount = 0;

        Bundle data = new Bundle();
        data.putInt("newPuzzleId", puzzle.getNewPuzzleId());
        data.putInt("mainPuzzleId", puzzle.getMainPuzzleId());

        Fragment fragment = new PuzzleBoardFragment();
        fragment.setArguments(data);
        // setup fragment transaction
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // TRANSIT_FRAGMENT_OPEN
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // add rather than replace keeps this list under the board, and the back stack entry
        // removes the board on Back.
        transaction.add(R.id.content_frame, fragment);
        // add to back stack without a name
        transaction.addToBackStack(null);
        // Do the ADD.
        transaction.commit();
    }

    /**
     * Static, taking the fragment explicitly so loader code holding it can store a game. Without
     * resume, every call inserts a new Remaining record. With resume, the counter still advances
     * but a record is inserted only past the saved count; with 20 saved, the first 20 games are
     * skipped and game 21 is stored. This relies on games arriving in asset order, the same order
     * as the earlier import. The group id is narrowed to int for the record.
     */
    public static void addPuzzleFromPgn(PuzzleListFragment fragment, String pgn, boolean resume) {
        if (!resume) {
            fragment.puzzleCounter++;
            GameRecord record = new GameRecord();
            record.number = fragment.puzzleCounter;
            record.puzzleId = (int) fragment.puzzleId;
            record.title = "Puzzle " + fragment.puzzleCounter;
            record.status = "Remaining";
            record.pgn = pgn;

            fragment.repository.insert(record);
        } else {
            fragment.puzzleCounter++;
            int puzzleCount = fragment.repository.getSavedPuzzleCount(fragment.puzzleId);

            if (fragment.puzzleCounter > puzzleCount) {
                GameRecord record = new GameRecord();
                record.number = fragment.puzzleCounter;
                record.puzzleId = (int) fragment.puzzleId;
                record.title = "Puzzle " + fragment.puzzleCounter;
                record.status = "Remaining";
                record.pgn = pgn;

                fragment.repository.insert(record);
            }
        }
    }

    /**
     * Dismisses only when the dialog is open, so repeat calls do nothing extra.
     */
    public void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }

    /**
     * Reads the whole asset in 2048-byte chunks and cuts out a game each time a following Event
     * tag is found, so a game is stored only once the start of the next one has arrived.
     * Afterwards it observes the saved games of gameId.
     */
    public void loadPuzzles(final long gameId, final boolean resume) {
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream stream = getActivity().getAssets().open(pgnName + ".pgn");
                    StringBuffer buffer = new StringBuffer();
                    byte[] bytes = new byte[2048];
                    int readBytesCount = 0;

                    while ((readBytesCount = stream.read(bytes, 0, bytes.length)) != -1) {
                        buffer.append(new String(bytes, 0, readBytesCount));
                        // Rescanned after every append because a tag may straddle two chunks.
                        int startEventPos = buffer.indexOf("[Event \"");

                        while (startEventPos >= 0) {
                            // Starting the search 10 characters on skips the current tag, which is
                            // 8 characters long, so it cannot match itself.
                            int endEventPos = buffer.indexOf("[Event \"", startEventPos + 10);

                            if (endEventPos == -1) {
                                break;
                            }

                            String pgn = buffer.substring(startEventPos, endEventPos);
                            addPuzzleFromPgn(PuzzleListFragment.this, pgn, resume);
                            // Deleting up to the next tag moves that tag to index 0 and drops any
                            // text before the first game.
                            buffer.delete(0, endEventPos);
                            startEventPos = buffer.indexOf("[Event \"");
                        }
                    }
                    // Whatever remains, from the last tag to the end of the file, is stored as the
                    // final game.
                    addPuzzleFromPgn(PuzzleListFragment.this, buffer.toString(), resume);
                    stream.close();
                    puzzlesObserver = new Observer<List<GameRecord>>() {
                        @Override
                        public void onChanged(List<GameRecord> puzzleList) {
                            // Null or empty updates are ignored, so the dialog stays up until at
                            // least one game is present.
                            if (puzzleList != null && !puzzleList.isEmpty()) {
                                puzzles.clear();
                                puzzles.addAll(puzzleList);
                                adapter.notifyDataSetChanged();

                                hideProgress();
                                Log.d("mPuzzleList Size =>> %s", String.valueOf(puzzles.size()));
                            }
                        }
                    };

                    // observe must be called on the main thread, hence the hop; this fragment's
                    // lifecycle owns the subscription.
                    getActivity().runOnUiThread(() -> repository.getGames(gameId).observe(PuzzleListFragment.this, puzzlesObserver));
                } catch (Exception e) {
                    // Any read or parse error is logged and only closes the dialog; games inserted
                    // before the error stay saved.
                    Log.e("Install", e.toString());
                    hideProgress();
                }
            }
        });

        loadThread.start();
    }
}
