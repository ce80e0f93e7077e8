/*
 * Hosts the chess board screen: it builds the radial menus, restores a game on each resume and
 * saves it on each pause, and shows the move list in a bottom sheet. onResume picks one source in
 * order: a shared PGN or FEN, then an opened content URI, then the game row or PGN saved in player
 * preferences, then a saved FEN. After that it applies preferences and refreshes the board.
 * onPause writes the game back to its provider row when gameId is positive, stores the id, PGN,
 * board and clock settings in preferences, and stops the engine. The host activity must be
 * MainActivity, because its player preferences are read throughout.
 */
package com.emp.chesspuzzle.fragments;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.emp.chesspuzzle.MyApplication;
import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.activity.MainActivity;
import com.emp.chesspuzzle.activity.SplashActivity;
import com.emp.chesspuzzle.utils.boommenu.BoomMenuButton;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.dialog.ConfirmDialog;
import app.ui.handlers.ColorSchemeListener;
import app.ui.handlers.HomeMenuListener;
import app.ui.handlers.PlayModeConfirmListener;
import app.ui.main.handlers.PlayOptionListener;
import app.ui.main.menu.builders.MenuButtonBuilders;

import chess.core.DbCopyTask;
import chess.core.GameColumns;
import chess.core.GameProvider;
import chess.core.uci.UciEngine;
import chess.ui.game.ChessGame;
import chess.ui.game.Move;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChessHomeFragment extends Fragment{
    @BindView(R.id.tv_eight)
    public AppCompatTextView mTvEight;
    @BindView(R.id.tv_seven)
    public AppCompatTextView mTvSeven;
    @BindView(R.id.tv_six)
    public AppCompatTextView mTvSix;
    @BindView(R.id.tv_five)
    public AppCompatTextView mTvFive;
    @BindView(R.id.tv_four)
    public AppCompatTextView mTvFour;
    @BindView(R.id.tv_three)
    public AppCompatTextView mTvThree;
    @BindView(R.id.tv_two)
    public AppCompatTextView mTvTwo;
    @BindView(R.id.tv_one)
    public AppCompatTextView mTvOne;
    @BindView(R.id.tv_a)
    public AppCompatTextView mTvA;
    @BindView(R.id.tv_b)
    public AppCompatTextView mTvB;
    @BindView(R.id.tv_c)
    public AppCompatTextView mTvC;
    @BindView(R.id.tv_d)
    public AppCompatTextView mTvD;
    @BindView(R.id.tv_e)
    public AppCompatTextView mTvE;
    @BindView(R.id.tv_f)
    public AppCompatTextView mTvF;
    @BindView(R.id.tv_g)
    public AppCompatTextView mTvG;
    @BindView(R.id.tv_h)
    public AppCompatTextView mTvH;
    @BindView(R.id.btn_play_option)
    public BoomMenuButton mBtnPlayOption;
    @BindView(R.id.btn_color)
    public BoomMenuButton mBtnColor;
    @BindView(R.id.btn_setting)
    public BoomMenuButton mBtnSetting;
    @BindView(R.id.btn_info)
    public BoomMenuButton mBtnInfo;
    @BindView(R.id.adView)
    public AdView mAdView;
    /**
     * Created anew in onActivityCreated, and every lifecycle method below expects it to be set.
     */
    public ChessGame game;
    public TextView moveNumberView;
    public TextView moveTextView;
    public Unbinder unbinder;
    /**
     * Row id in GameProvider. A value of 0 means the game has no saved row, so onPause skips the
     * database write.
     */
    public long gameId;
    /**
     * Defaults to 2.5. It is written to and read back from the rating column of the game row.
     */
    public float rating;
    /**
     * Stays null unless assigned elsewhere. onDestroy shuts it down only when it is set.
     */
    public TextToSpeech textToSpeech = null;

    /**
     * The preferences editor is handed to PlayModeConfirmListener unapplied, so nothing it holds
     * is saved unless that listener applies it. The "no" label is passed before the "yes" label.
     */
    public static void showConfirmDialog(final ChessHomeFragment chessHomeFragment, final String message, final int choice) {
        android.content.SharedPreferences.Editor editor = ((MainActivity) chessHomeFragment.getActivity()).getPlayerPrefs().edit();
        final ConfirmDialog confirmDialog = new ConfirmDialog(chessHomeFragment.getActivity());
        confirmDialog.show(message, chessHomeFragment.getString(R.string.alert_no), chessHomeFragment.getString(R.string.alert_yes), false, new PlayModeConfirmListener(chessHomeFragment, confirmDialog, message, choice, editor));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the views bound in onCreateView. The banner is requested before the ad view is made
        // visible.
        MyApplication.instance.getSdk().loadBanner(mAdView);
        mAdView.setVisibility(View.VISIBLE);
        // A fresh game, id 0 and a rating of 2.5 are set here. onResume may then replace them from
        // the intent or from saved state.
        game = new ChessGame(getActivity());
        gameId = 0;
        rating = 2.5F;

        // one builder per piece of each menu
        for (int i = 0; i < mBtnPlayOption.getPiecePlaceEnum().pieceNumber(); i++)
            mBtnPlayOption.addBuilder(MenuButtonBuilders.playOptionBuilder(getActivity()));

        for (int i = 0; i < mBtnColor.getPiecePlaceEnum().pieceNumber(); i++)
            mBtnColor.addBuilder(MenuButtonBuilders.colorBuilder(getActivity()));

        for (int i = 0; i < mBtnSetting.getPiecePlaceEnum().pieceNumber(); i++)
            mBtnSetting.addBuilder(MenuButtonBuilders.settingBuilder(getActivity()));


        // The info button gets a fixed count of six setting builders rather than its piece count.
        // It is never boomed here, because tapping its frame opens a bottom sheet instead.
        for (int i = 0; i < 6; i++)
            mBtnInfo.addBuilder(MenuButtonBuilders.settingBuilder(getActivity()));
        mBtnPlayOption.setOnBoomListener(new PlayOptionListener(ChessHomeFragment.this));
        mBtnColor.setOnBoomListener(new ColorSchemeListener(ChessHomeFragment.this));
        mBtnSetting.setOnBoomListener(new HomeMenuListener(ChessHomeFragment.this));
    }

    /**
     * Only a RESULT_OK result counts. Request 1 clears the move list and redraws.
     * Request 4 starts a new game and wipes the saved state. Any other request code, and any other
     * result, is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("main", "onActivityResult");
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    this.game.moves.clear();
                    this.game.refresh();
                    return;
                }
                return;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // resetGame also clears game_pgn and writes game_id 0 to preferences. A later
                    // resume with no intent therefore loads nothing over the new blank game.
                    resetGame();

                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onDestroy() {
        // The listener is detached before the engine is destroyed. Text-to-speech is stopped and
        // shut down only when it exists.
        this.game.gameListener = null;
        this.game.engine.destroy();
        if (this.textToSpeech != null) {
            this.textToSpeech.stop();
            this.textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    public void onPause() {
        // Only a game that already has a provider row is written back. With gameId 0 the row write
        // is skipped, but the preferences below are still saved.
        if (gameId > 0) {
            ContentValues values = new ContentValues();
            Date gameDate = null;
            String strDate = this.game.pgnTags.get("Date");
            if (strDate != null) {
                try {
                    // Full dates in year.month.day form parse directly. A PGN date with an unknown
                    // day, such as YYYY.MM.??, becomes day 01, and one with unknown month and day
                    // becomes 01.01. Any other form leaves gameDate null.
                    if (Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)").matcher(strDate).matches()) {
                        gameDate = new SimpleDateFormat("yyyy.MM.dd").parse(strDate);
                    } else {
                        Matcher monthMatcher = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\?\\?)").matcher(strDate);
                        if (monthMatcher.matches()) {
                            gameDate = new SimpleDateFormat("yyyy.MM.dd").parse(monthMatcher.group(1) + "." + monthMatcher.group(2) + ".01");
                        } else {
                            Matcher yearMatcher = Pattern.compile("(\\d+)\\.(\\?\\?)\\.(\\?\\?)").matcher(strDate);
                            if (yearMatcher.matches()) {
                                gameDate = new SimpleDateFormat("yyyy.MM.dd").parse(yearMatcher.group(1) + ".01.01");
                            }
                        }

                    }
                } catch (Exception e) {
                    // an unparseable date leaves gameDate null, and the row keeps its date
                }
            }

            if (gameDate != null) values.put("date", gameDate.getTime());
            // White, Black and Event are copied from the tags even when a tag is absent, in which
            // case null is stored in that column.
            values.put("white", this.game.pgnTags.get("White"));
            values.put("black", this.game.pgnTags.get("Black"));
            values.put("pgn", this.game.exportPgn());
            values.put("rating", rating);
            values.put("event", this.game.pgnTags.get("Event"));
            android.content.SharedPreferences.Editor editor = ((MainActivity) getActivity()).getPlayerPrefs().edit();
            editor.putString("FEN", null);
            editor.apply();
            // The tags, date and rating are set back from the values just built, so the in-memory
            // game matches what is stored.
            this.game.pgnTags.put("Event", (String) values.get("event"));
            this.game.pgnTags.put("White", (String) values.get("white"));
            this.game.pgnTags.put("Black", (String) values.get("black"));
            if (gameDate != null) this.game.setDate((Long) values.get("date"));
            rating = (Float) values.get("rating");
            if (gameId > 0) {
                getActivity().getContentResolver().update(ContentUris.withAppendedId(GameProvider.CONTENT_URI, gameId), values, null, null);
            } else {
                Cursor cursor = getActivity().managedQuery(getActivity().getContentResolver().insert(GameProvider.CONTENT_URI, values), new String[]{"_id"}, null, null, null);
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    gameId = cursor.getLong(cursor.getColumnIndex("_id"));
                }
            }
        }
        // Preferences are saved whether or not a row exists: the id (0 for an unsaved game) and
        // the exported PGN. FEN is cleared, so the next onResume takes the game_id or game_pgn
        // path rather than the saved-FEN one.
        android.content.SharedPreferences.Editor editor2 = ((MainActivity) getActivity()).getPlayerPrefs().edit();
        editor2.putLong("game_id", gameId);
        editor2.putString("game_pgn", this.game.exportPgn());
        editor2.putString("FEN",null);
        // stop the external engine process, or the built-in engine thread
        if (game.uciEngine.isActive()) {
            UciEngine uciEngine = game.uciEngine;
            // The UCI engine is sent quit before its process is destroyed. The field is then
            // nulled so the null check skips destroying it again.
            uciEngine.sendCommand("quit");
            Process process = uciEngine.process;
            if (process != null) {
                process.destroy();
                uciEngine.process = null;
            }
        } else if (!game.threadStopped) {
            game.engine.interrupt();
        }
        editor2.putBoolean("flippedBoard", game.chessView.isFlipped());
        editor2.putInt("levelMode", game.levelMode);
        editor2.putInt("level", game.level);
        editor2.putInt("levelPly", game.levelPly);
        editor2.putInt("playMode", game.playMode);
        editor2.putBoolean("autoflipBoard", game.autoFlipBoard);
        editor2.putBoolean("showMoves", game.showMoves);
        editor2.putBoolean("playAsBlack", game.playAsBlack);
        editor2.putBoolean("PlayVolume", game.playVolume);
        editor2.putInt("boardNum", game.engine.getNumBoard());
        // add the running time of the side to move to its clock
        long currentTimeMillis = System.currentTimeMillis();
        // Turn 1 is paired with the white clock and turn 0 with the black clock. Example: white
        // started at 10,000 ms, now is 25,000 ms and whiteMillis is 60,000, so whiteMillis becomes
        // 75,000. Zeroing both start times afterwards means a second pause without a restart adds
        // nothing more.
        if (game.whiteStartTime > 0 && game.engine.getTurn() == 1) {
            game.whiteMillis = currentTimeMillis - game.whiteStartTime + game.whiteMillis;
        } else if (game.blackStartTime > 0 && game.engine.getTurn() == 0) {
            game.blackMillis = currentTimeMillis - game.blackStartTime + game.blackMillis;
        }
        game.whiteStartTime = 0;
        game.blackStartTime = 0;
        editor2.putLong("clockTotalMillies", game.totalMillis);
        editor2.putLong("clockWhiteMillies", game.whiteMillis);
        editor2.putLong("clockBlackMillies", game.blackMillis);
        game.running = false;
        editor2.apply();
        super.onPause();
    }

    public void onResume() {
        SplashActivity.message = "Play";
        Log.i("main", "onResume");
        SharedPreferences appPrefs = ((MainActivity) getActivity()).getPlayerPrefs();
        String database = appPrefs.getString("OpeningDb",null);
        if (database == null) {
            try {
                // copy the bundled opening database in the background
                String dbFullPath = "/data/data/" + getActivity().getPackageName() + "/db.bin";
                InputStream in = getActivity().getAssets().open("db.bin");
                // dbPath is set before the copy thread starts, so it already names the target file
                // while the copy is still running.
                game.dbPath=dbFullPath;
                new Thread(new DbCopyTask(game,dbFullPath, in, 17)).start();

            } catch (IOException e) {
                // A missing asset is only logged, and the resume carries on without starting a
                // copy.
                Log.e("onResume", e.toString());
            }
        } else {
            Uri uri= Uri.parse(database);
            Log.i("onResume", "db : " + uri.getPath());
            game.engine.loadDB(uri.getPath(), 30);
        }
        // onPause writes null to FEN, so this value is non-null only when something stored it
        // after the last pause.
        String savedFen = appPrefs.getString("FEN", null);
        Intent intent = getActivity().getIntent();
        String action = intent.getAction();
        String mimetype = intent.getType();
        Uri intentData = intent.getData();
        // An intent is read once, so a later resume keeps the moves played since.
        getActivity().setIntent(new Intent());
        // Each intent source sets gameId to 0, so the next pause does not overwrite the previously
        // saved row with the loaded game.
        if (Intent.ACTION_SEND.equals(action) && mimetype != null) {
            this.gameId = 0;
            Log.i("onResume", "action send with type " + mimetype);
            // Only the chess PGN MIME type is parsed as PGN; any other shared type is tried as
            // FEN. A null text is ignored.
            if ("application/x-chess-pgn".equals(mimetype)) {
                String pgn = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (pgn != null) {
                    loadPgn(pgn.trim());
                }
            } else {
                String fen = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (fen != null) {
                    loadFen(fen.trim());
                }
            }

        } else if (intentData != null) {
            this.gameId = 0;
            Log.i("onResume", "opening " + intentData.toString());
            try {
                // The whole stream is read in 4096-byte chunks into one string before parsing. Any
                // exception is only logged, and the current game stays on the board.
                InputStream in = getActivity().getContentResolver().openInputStream(intentData);
                byte[] buf = new byte[4096];
                String pgn = "";
                int read;
                while ((read = in.read(buf)) > 0) {
                    pgn = pgn + new String(buf, 0, read);
                }
                in.close();
                loadPgn(pgn.trim());
            } catch (Exception e) {
                Log.e("onResume", "Failed " + e.toString());
            }
        } else if (savedFen == null) {
            // With no saved FEN, a positive game_id restores the provider row. If that row is
            // missing, gameId falls back to 0 and the board keeps its game. With id 0 the saved
            // PGN is loaded instead, and a null PGN leaves the board unchanged.
            this.gameId = appPrefs.getLong("game_id", 0);
            if (this.gameId > 0) {
                Log.i("onResume", "loading saved game " + this.gameId);
                if (this.gameId > 0) {
                    Cursor cursor = getActivity().managedQuery(ContentUris.withAppendedId(GameProvider.CONTENT_URI, this.gameId), GameColumns.PROJECTION, null, null, null);
                    if (cursor == null || cursor.getCount() != 1) {
                        this.gameId = 0;
                    } else {
                        cursor.moveToFirst();
                        this.gameId = cursor.getLong(cursor.getColumnIndex("_id"));
                        String mvs = cursor.getString(cursor.getColumnIndex("pgn"));
                        this.game.loadPgn(mvs);
                        this.game.pgnTags.put("Event", cursor.getString(cursor.getColumnIndex("event")));
                        this.game.pgnTags.put("White", cursor.getString(cursor.getColumnIndex("white")));
                        this.game.pgnTags.put("Black", cursor.getString(cursor.getColumnIndex("black")));
                        this.game.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                        this.rating = cursor.getFloat(cursor.getColumnIndex("rating"));
                    }
                } else {
                    this.gameId = 0;
                }
            } else {
                String pgn = appPrefs.getString("game_pgn", null);
                Log.i("onResume", "pgn: " + pgn);
                loadPgn(pgn);
            }
        } else {
            Log.i("onResume", "Loading FEN " + savedFen);
            this.gameId = 0;
            loadFen(savedFen);
        }
        // Preferences and a refresh are applied after every branch, including the ones that failed
        // to load.
        this.game.loadPreferences(appPrefs);
        this.game.refresh();
        super.onResume();
    }

    /**
     * The swap is added to the back stack, so Back returns to this fragment.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.content_frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }


    @OnClick({R.id.fl_play_option, R.id.fl_color, R.id.fl_setting, R.id.fl_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_play_option:
                mBtnPlayOption.boom();
                break;
            case R.id.fl_color:
                mBtnColor.boom();
                break;
            case R.id.fl_setting:
                mBtnSetting.boom();
                break;
            // The sheet and both text views are built anew on each tap, and the move fields are
            // reassigned to them.
            case R.id.fl_info: {
                View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_game_info, null);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
                bottomSheetDialog.setContentView(sheetView);
                moveNumberView = bottomSheetDialog.findViewById(R.id.TextViewNumMove);
                moveTextView = bottomSheetDialog.findViewById(R.id.TextViewMove);
                ArrayList<Move> moves = game.moves;
                // With no moves, only the not-found message is shown and the loop below adds
                // nothing.
                if (moves.size() == 0) {
                    moveNumberView.setText(getString(R.string.msg_no_move_found));

                }
                // Numbers fill one column and moves fill another. Each even index starts a
                // numbered row and each odd index ends it. For the moves e4, e5, Nf3 the numbers
                // read "1." and "2.", and the moves read "  e4  e5" then "  Nf3".
                for (int x = 0; x < moves.size(); x++) {
                    moveTextView.append("  " + moves.get(x).notation);
                    if (x % 2 == 1)
                        moveTextView.append("\n");
                    else
                        moveNumberView.append(String.valueOf(x / 2 + 1) + ". " + "\n");

                }
                bottomSheetDialog.show();
                break;
            }


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_chess_home, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound fields. Unbinding twice
        // throws.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so nothing may use them until onCreateView
        // binds again.
        unbinder.unbind();
    }

    /**
     * A null FEN is ignored. A rejected FEN shows a toast, and the board is refreshed either way.
     */
    public final void loadFen(String fen) {
        if (fen != null) {
            Log.i("loadFEN", fen);
            if (!this.game.loadFen(fen, true)) {
                ((MainActivity) getActivity()).showToast(getString(R.string.err_load_fen));
                Log.e("loadFEN", "FAILED");
            }
            this.game.refresh();
        }
    }

    /**
     * Clearing the selection and setting the id to 0 means the next onPause does not overwrite the
     * old row. The saved FEN, PGN and board number are then cleared, so a resume with no intent
     * keeps the new game.
     */
    public void resetGame() {
        this.game.selectedIndex = -1;
        this.gameId = 0;
        this.game.newGame();
        android.content.SharedPreferences.Editor editor = ((MainActivity) getActivity()).getPlayerPrefs().edit();
        editor.putString("FEN", null);
        editor.putInt("boardNum", 0);
        editor.putString("game_pgn", null);
        editor.putLong("game_id", this.gameId);
        editor.apply();
    }

    /**
     * Follows the same rule as loadFen, for PGN text: null is ignored, and a failed load still
     * refreshes the board.
     */
    public final void loadPgn(String mvs) {
        if (mvs != null) {
            if (!this.game.loadPgn(mvs)) {
                ((MainActivity) getActivity()).showToast(getString(R.string.err_load_pgn));
            }
            this.game.refresh();
        }
    }
}
