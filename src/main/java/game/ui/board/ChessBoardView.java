package game.ui.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.emp.chesspuzzle.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jwtc.chess.JNI;

/**
 * The 64 squares of the board in the current screen: the views inside its R.id.chess_board
 * container, 8 rows of 8, view position 0 at the top left. Painting shows the engine's pieces
 * (images from the assets), the square colours of the scheme and the highlighted squares.
 */
public class ChessBoardView {
    /** Light and dark square colours of each scheme. */
    public static final int[][] SCHEMES = {
            {0xFFF0D9B5, 0xFFB58863}, {0xFFEEEED2, 0xFF769656}, {0xFFDEE3E6, 0xFF8CA2AD},
            {0xFFE0E0E0, 0xFF909090}, {0xFFE8DDF0, 0xFF8E6AAE}, {0xFFF5DCDC, 0xFFC05A5A}};
    public static final int SELECTED = 0xFFFFEB3B;
    public static final int MARKED = 0xFF4FC3F7;

    public final Context context;
    public final View[] squares = new View[64];
    public final Map<String, Bitmap> images = new HashMap<>();
    public boolean flipped;
    public int scheme;

    /**
     * Finds the board container in the activity (the last one in the view tree, which is the most
     * recently added) and fills it with squares when it is empty.
     */
    public ChessBoardView(Context context) {
        this.context = context;
        List<View> found = new ArrayList<>();
        find(((Activity) context).getWindow().getDecorView(), found);
        LinearLayout board = (LinearLayout) found.get(found.size() - 1);
        if (board.getChildCount() == 0) {
            for (int r = 0; r < 8; r++) {
                LinearLayout row = new LinearLayout(context);
                for (int c = 0; c < 8; c++) {
                    row.addView(new SquareView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
                board.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        for (int i = 0; i < 64; i++) {
            squares[i] = ((ViewGroup) board.getChildAt(i / 8)).getChildAt(i % 8);
        }
    }

    public static void find(View v, List<View> found) {
        if (v.getId() == R.id.chess_board) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), found);
        }
    }

    public void setSquareListeners(View.OnClickListener click, View.OnLongClickListener longClick) {
        for (View v : squares) {
            v.setOnClickListener(click);
            v.setOnLongClickListener(longClick);
        }
    }

    public int indexOfView(View v) {
        for (int i = 0; i < 64; i++) {
            if (squares[i] == v) return i;
        }
        return -1;
    }

    /** The engine square (0 = a8) shown at a view position. */
    public int toSquare(int index) {
        return flipped ? 63 - index : index;
    }

    /** Shows the engine's pieces; squares in selected (and in marked, which may be null) are highlighted. */
    public void paintBoard(JNI engine, int[] selected, int[] marked) {
        for (int i = 0; i < 64; i++) {
            int sq = toSquare(i);
            int side = 1;
            int type = engine.pieceAt(1, sq);
            if (type == -1) {
                side = 0;
                type = engine.pieceAt(0, sq);
            }
            SquareView v = (SquareView) squares[i];
            v.setImageBitmap(type == -1 ? null : image("pnbrqk".charAt(type) + (side == 1 ? "w" : "b") + ".png"));
            int colour = SCHEMES[scheme][(sq / 8 + sq % 8) % 2];
            if (contains(marked, sq)) colour = MARKED;
            if (contains(selected, sq)) colour = SELECTED;
            v.setBackgroundColor(colour);
        }
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public void setColorScheme(int scheme) {
        this.scheme = scheme;
    }

    public static boolean contains(int[] squares, int sq) {
        if (squares == null) return false;
        for (int s : squares) {
            if (s == sq) return true;
        }
        return false;
    }

    public Bitmap image(String asset) {
        Bitmap b = images.get(asset);
        if (b == null) {
            try (InputStream in = context.getAssets().open(asset)) {
                b = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            images.put(asset, b);
        }
        return b;
    }

    /** A square: as tall as it is wide. */
    public static class SquareView extends AppCompatImageView {
        public SquareView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
