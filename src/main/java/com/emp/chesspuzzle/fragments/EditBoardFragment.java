/*
 * Lets the user build a chess position on a ChessBoardView that paints a JNI engine instance, then
 * saves that position as a FEN string in the player preferences. Tapping a palette view picks a
 * piece index from 0 to 9. Tapping the board places that piece, selects an occupied square, or
 * moves the selected piece to an empty square, and each change is repainted through
 * updateBoardView. onActivityCreated sets up the engine, board and palette; onResume then loads a
 * FEN from fenUri, else from the "FEN" preference, else resets to two kings. OK pushes the turn,
 * castling and en passant into the engine, commits it, and either saves or asks through
 * ConfirmDialog if the engine reports the position illegal.
 */
package com.emp.chesspuzzle.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.emp.chesspuzzle.MyApplication;
import com.emp.chesspuzzle.R;
import com.emp.chesspuzzle.activity.MainActivity;
import com.google.android.gms.ads.AdView;

import app.ui.dialog.ConfirmDialog;
import app.ui.handlers.EditBoardConfirmListener;

import game.ui.board.ChessBoardView;

import java.io.InputStream;

import jwtc.android.chess.CapturedImageView;
import jwtc.chess.JNI;

public class EditBoardFragment extends Fragment {

    /**
     * Holds the position being edited: every read (pieceAt) and write (putPiece, removePiece) goes
     * through it, and boardView only paints it. It is null until onActivityCreated creates it.
     */
    public JNI chessEngine;

    @BindView(R.id.tv_title_toolbar)
    public AppCompatTextView mTvTitleToolbar;
    @BindView(R.id.delPiece)
    public AppCompatImageView mDelPiece;

    @BindView(R.id.selQueen)
    public CapturedImageView mSelQueen;
    @BindView(R.id.selRook)
    public CapturedImageView mSelRook;
    @BindView(R.id.selBishop)
    public CapturedImageView mSelBishop;
    @BindView(R.id.selKnight)
    public CapturedImageView mSelKnight;
    @BindView(R.id.selPawn)
    public CapturedImageView mSelPawn;

    @BindView(R.id.selQueenBlack)
    public CapturedImageView mSelQueenBlack;
    @BindView(R.id.selRookBlack)
    public CapturedImageView mSelRookBlack;
    @BindView(R.id.selBishopBlack)
    public CapturedImageView mSelBishopBlack;
    @BindView(R.id.adView)
    public AdView mAdView;

    public Unbinder unbinder;

    public ChessBoardView boardView;

    /**
     * Indexed by selectedPiece; for black entries, index minus 5 is the engine piece type, as
     * onSquareTouched computes.
     */
    public CapturedImageView[] pieceViews;

    /**
     * Palette index 0..9; for example index 8 is placed as type 3 for side 0, and index 3 as type
     * 3 for side 1.
     */
    public int selectedPiece;
    public int selectedSide;
    /**
     * -1 means no square is selected; otherwise it is the engine square of an occupied square
     * waiting to be moved or deleted.
     */
    public int selectedSquare;

    /**
     * 1 or 0, passed to setTurn on OK; it also picks which set of en passant squares is used.
     */
    public int sideToMove;
    /**
     * -1 means none; only values 1..8 produce an en passant square, and anything else leaves it at
     * -1.
     */
    public int enPassantFile;
    public boolean whiteQueensideCastle;
    public boolean whiteKingsideCastle;
    public boolean blackQueensideCastle;
    public boolean blackKingsideCastle;

    /**
     * When set, onResume reads FEN text from this Uri before falling back to the preferences.
     */
    public Uri fenUri;
    @BindView(R.id.selKnightBlack)
    public CapturedImageView mSelKnightBlack;
    @BindView(R.id.selPawnBlack)
    public CapturedImageView mSelPawnBlack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_edit_board, container, false);
        // Fills the @BindView fields and wires the @OnClick handler; the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so they must not be used once the view is
        // gone.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        MyApplication.instance.getSdk().loadBanner(mAdView);
        mAdView.setVisibility(View.VISIBLE);

        // The board view is built in code here rather than taken from the inflated layout.
        boardView = new ChessBoardView(getActivity());
        chessEngine = new JNI();

        // Starting state: white pawn (index 0) selected, side 1 to move, no square selected, no en
        // passant and no castling rights.
        selectedPiece = 0;
        selectedSide = 1;
        selectedSquare = -1;
        sideToMove = 1;
        enPassantFile = -1;
        whiteQueensideCastle = false;
        whiteKingsideCastle = false;
        blackQueensideCastle = false;
        blackKingsideCastle = false;

        // Needs the engine created just above; onResume may later replace this position with a
        // loaded FEN.
        resetBoard();

        // Short and long clicks both turn the clicked square view back into its index and go
        // through onSquareTouched; the long click returns true to consume the event.
        View.OnClickListener clickList = v -> onSquareTouched(boardView.indexOfView(v));

        View.OnLongClickListener clickListLong = v -> {
            onSquareTouched(boardView.indexOfView(v));
            return true;
        };

        boardView.setSquareListeners(clickList, clickListLong);

        mTvTitleToolbar.setText(getString(R.string.action_edit_board));

        // white pieces at indices 0..4, black pieces at 5..9 (pawn, knight, bishop, rook, queen)
        pieceViews = new CapturedImageView[10];
        pieceViews[4] = mSelQueen;
        pieceViews[4].loadImage("qw.png");
        pieceViews[3] = mSelRook;
        pieceViews[3].loadImage("rw.png");
        pieceViews[2] = mSelBishop;
        pieceViews[2].loadImage("bw.png");
        pieceViews[1] = mSelKnight;
        pieceViews[1].loadImage("nw.png");
        pieceViews[0] = mSelPawn;
        pieceViews[0].loadImage("pw.png");
        // Matches the initial selectedPiece of 0.
        pieceViews[0].setHighlighted(true);

        pieceViews[9] = mSelQueenBlack;
        pieceViews[9].loadImage("qb.png");
        pieceViews[8] = mSelRookBlack;
        pieceViews[8].loadImage("rb.png");
        pieceViews[7] = mSelBishopBlack;
        pieceViews[7].loadImage("bb.png");
        pieceViews[6] = mSelKnightBlack;
        pieceViews[6].loadImage("nb.png");
        pieceViews[5] = mSelPawnBlack;
        pieceViews[5].loadImage("pb.png");

        // Stores the index of the clicked palette view, clears all highlights, highlights only the
        // chosen one and invalidates all ten so the change is redrawn.
        View.OnClickListener clickPieceList = v -> {
            for (int i = 0; i < 10; i++) {
                if (pieceViews[i] == v) {
                    selectedPiece = i;
                    for (int j = 0; j < 10; j++) {
                        pieceViews[j].setHighlighted(false);
                    }

                    pieceViews[selectedPiece].setHighlighted(true);
                    for (int j = 0; j < 10; j++) {
                        pieceViews[j].invalidate();
                    }
                    updateBoardView();
                }
            }
        };

        for (int i = 0; i < 10; i++) {
            pieceViews[i].setOnClickListener(clickPieceList);
        }

        updateBoardView();
        // Set on the host activity as soon as the editor opens.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @OnClick({R.id.iv_back_toolbar, R.id.ButtonSetupCancel, R.id.ButtonSetupOk, R.id.delPiece})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_toolbar:
                getActivity().onBackPressed();
                break;
            case R.id.ButtonSetupCancel:
                // putString with null removes the "FEN" key, so the next onResume falls back to
                // the uri or a reset board.
                SharedPreferences.Editor editor = ((MainActivity) getActivity()).getPlayerPrefs().edit();
                editor.putString("FEN", null);
                editor.apply();
                getActivity().onBackPressed();
                break;
            case R.id.ButtonSetupOk:

                chessEngine.setTurn(this.sideToMove);
                // en passant target square for the chosen file
                int ep = -1;
                // With side 1 to move, files 1..8 map to squares 16..23; otherwise to 40..47. For
                // example, file 3 gives 18 or 42.
                switch (this.enPassantFile) {
                    case 1:
                        ep = this.sideToMove == 1 ? 16 : 40;
                        break;
                    case 2:
                        ep = this.sideToMove == 1 ? 17 : 41;
                        break;
                    case 3:
                        ep = this.sideToMove == 1 ? 18 : 42;
                        break;
                    case 4:
                        ep = this.sideToMove == 1 ? 19 : 43;
                        break;
                    case 5:
                        ep = this.sideToMove == 1 ? 20 : 44;
                        break;
                    case 6:
                        ep = this.sideToMove == 1 ? 21 : 45;
                        break;
                    case 7:
                        ep = this.sideToMove == 1 ? 22 : 46;
                        break;
                    case 8:
                        ep = this.sideToMove == 1 ? 23 : 47;
                        break;
                }
                // Castling flags become 1 or 0; the final argument is passed as 0.
                chessEngine.setCastlingsEPAnd50(this.whiteKingsideCastle ? 1 : 0, this.whiteQueensideCastle ? 1 : 0, this.blackKingsideCastle ? 1 : 0, this.blackQueensideCastle ? 1 : 0, ep, 0);
                // Must come after the turn, castling and en passant are set and before
                // isLegalPosition, which checks the committed position.
                chessEngine.commitBoard();

                // A result of 0 opens a confirm dialog; what happens next is up to
                // EditBoardConfirmListener, not this method.
                if (chessEngine.isLegalPosition() == 0) {
                    final ConfirmDialog dlg = new ConfirmDialog(getActivity());
                    dlg.show(this.getString(R.string.message_use_illegal_position), getString(R.string.alert_no), getString(R.string.alert_yes), false, new EditBoardConfirmListener(this, dlg));
                } else {
                    saveFenToPreferences();
                    getActivity().onBackPressed();
                }
                break;
            case R.id.delPiece:
                // kings (type 5) are never removed
                if (this.selectedSquare != -1) {
                    // Both sides are checked because the square may hold a piece of either colour;
                    // pieceAt returns -1 when that side has nothing there.
                    if (-1 != chessEngine.pieceAt(1, selectedSquare) &&
                            5 != chessEngine.pieceAt(1, selectedSquare))
                        chessEngine.removePiece(1, selectedSquare);
                    if (-1 != chessEngine.pieceAt(0, selectedSquare) &&
                            5 != chessEngine.pieceAt(0, selectedSquare))
                        chessEngine.removePiece(0, selectedSquare);

                    // The selection is cleared even when nothing was removed, such as when the
                    // square holds a king.
                    this.selectedSquare = -1;
                    this.updateBoardView();
                }
                break;
        }
    }

    /**
     * The incoming value is a view index and is converted to an engine square first. With no
     * selection, it places the palette piece; with a selection and an empty target, it moves the
     * selected piece.
     */
    public void onSquareTouched(int sq) {
        sq = boardView.toSquare(sq);
        int type;
        if (this.selectedSquare == -1 && this.selectedPiece >= 0 && this.selectedSide >= 0) {
            // An occupied square is selected instead of being overwritten, and is repainted before
            // returning.
            if (-1 != chessEngine.pieceAt(1, sq) || -1 != chessEngine.pieceAt(0, sq)) {
                this.selectedSquare = sq;
                updateBoardView();
                return;
            }
            // Black indices 5..9 are shifted down to piece types 0..4 for side 0, then restored so
            // the palette selection stays intact.
            if (this.selectedPiece >= 5) {
                this.selectedPiece -= 5;
                chessEngine.putPiece(sq, this.selectedPiece, 0);
                this.selectedPiece += 5;
            } else {
                chessEngine.putPiece(sq, this.selectedPiece, 1);
            }
        } else if (this.selectedSquare >= 0 && chessEngine.pieceAt(1, sq) == -1 && chessEngine.pieceAt(0, sq) == -1) {
            // move the selected piece to the empty square
            type = chessEngine.pieceAt(1, this.selectedSquare);
            // The piece belongs to side 1 if side 1 has it; otherwise side 0 is queried.
            int side, piece;
            if (type != -1) {
                side = 1;
                piece = type;
            } else {
                side = 0;
                piece = chessEngine.pieceAt(0, this.selectedSquare);
            }

            // If neither side has a piece, nothing moves and the selection stays. Tapping an
            // occupied square while one is selected only repaints.
            if (piece != -1) {
                chessEngine.removePiece(side, this.selectedSquare);
                this.selectedSquare = -1;
                chessEngine.putPiece(sq, piece, side);
            }
        }
        updateBoardView();
    }

    /**
     * Writes the engine's FEN and sets game_pgn, boardNum, game_id and playMode to empty or zero;
     * commit writes synchronously, unlike the apply used by Cancel.
     */
    public void saveFenToPreferences() {
        SharedPreferences.Editor editor = ((MainActivity) getActivity()).getPlayerPrefs().edit();
        editor.putString("FEN", chessEngine.toFEN());
        editor.putString("game_pgn", "");
        editor.putInt("boardNum", 0);
        editor.putLong("game_id", 0);
        editor.putInt("playMode", 0);
        editor.commit();
    }

    public void updateBoardView() {
        // Only the selected square is highlighted, and it is -1 when none is selected.
        int[] selections = {this.selectedSquare};
        this.boardView.paintBoard(this.chessEngine, selections, null);
    }

    /**
     * Clears the engine and places type 5 at square 60 for side 1 and at square 4 for side 0.
     */
    public void resetBoard() {
        chessEngine.reset();
        chessEngine.putPiece(60, 5, 1);
        chessEngine.putPiece(4, 5, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        String fen = null;

        // Order of sources: content of fenUri, then the "FEN" preference, then a reset board.
        if (this.fenUri != null) {
            Log.i("setup", "opening " + this.fenUri.toString());
            try {

                InputStream in = getActivity().getContentResolver().openInputStream(this.fenUri);
                String result = "";
                byte[] chunk = new byte[4096];
                int read;
                // Reads 4096-byte chunks until read returns 0 or less, appending each as text; the
                // trim strips surrounding whitespace and newlines.
                while ((read = in.read(chunk)) > 0) {
                    result += new String(chunk, 0, read);
                }
                in.close();

                fen = result.trim();
                Log.i("setup", "loaded " + fen);

            } catch (Exception e) {
                // Any failure leaves fen null, so the preference is used instead.
                Log.e("setup", "Failed " + e.toString());
                fen = null;
            }
        }
        SharedPreferences prefs = ((MainActivity) getActivity()).getPlayerPrefs();
        // Empty text read from the uri also falls through to the preference.
        if (fen == null || fen.length() == 0)
            fen = prefs.getString("FEN", null);
        if (fen != null && fen.length() > 0)
            chessEngine.loadFEN(fen);
        else
            resetBoard();

        updateBoardView();
    }

}
