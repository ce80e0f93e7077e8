package com.emp.chesspuzzle.utils.boommenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.emp.chesspuzzle.R;

import java.util.ArrayList;

import app.widget.menu.MenuCallback;
import app.widget.menu.model.MenuItem;

/**
 * A menu face: shows the word from android:text and opens a list of its items on boom(). It is not
 * clickable itself; its parent takes the click and calls boom(). The piece count comes from the
 * layout attribute bmb_pieceNumber.
 */
public class BoomMenuButton extends AppCompatTextView {

    /** The piece count set in the layout. */
    public static class PiecePlace {
        public final int number;

        public PiecePlace(int number) {
            this.number = number;
        }

        public int pieceNumber() {
            return number;
        }
    }

    public final PiecePlace piecePlace;
    public final ArrayList<MenuItem> items = new ArrayList<>();
    public MenuCallback listener;
    /** The open menu, or null before the first boom(). */
    public AlertDialog menu;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoomMenuButton);
        piecePlace = new PiecePlace(a.getInt(R.styleable.BoomMenuButton_bmb_pieceNumber, 0));
        a.recycle();
        setClickable(false);
    }

    public PiecePlace getPiecePlaceEnum() {
        return piecePlace;
    }

    /** Adds the next item; items keep the order they are added in. */
    public void addBuilder(MenuItem item) {
        items.add(item);
    }

    public void setOnBoomListener(MenuCallback listener) {
        this.listener = listener;
    }

    /** Opens the menu; choosing item i calls listener.onMenuItemSelected(i, item). */
    public void boom() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++)
            labels[i] = items.get(i).label;
        menu = new AlertDialog.Builder(getContext())
                .setItems(labels, (dialog, which) -> listener.onMenuItemSelected(which, items.get(which)))
                .show();
    }

    /** Closes the open menu, if any. */
    public void closeMenu() {
        if (menu != null)
            menu.dismiss();
    }
}
