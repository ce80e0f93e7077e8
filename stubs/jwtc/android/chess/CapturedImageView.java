/*
 * A replacement for the chess library's piece image view (not available as a package): an image
 * view for layouts that shows a piece image from the assets and can be highlighted.
 */
package jwtc.android.chess;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

public class CapturedImageView extends AppCompatImageView {
    /** Background colour of a highlighted view. */
    public static final int HIGHLIGHT = 0xFFFFEB3B;

    public CapturedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the bitmap of an asset, e.g. "qw.png". */
    public void loadImage(String asset) {
        try (InputStream in = getContext().getAssets().open(asset)) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setHighlighted(boolean highlighted) {
        setBackgroundColor(highlighted ? HIGHLIGHT : 0);
    }
}
