/*
 * Flips its image by scaling the image matrix by -1 about the view's centre.
 */
package com.cydelia.youcamperfectmakeup.sticker;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;

/**
 * Shows the current sticker, the image it is given, and mirrors it in place.
 */
public class StickerView extends AppCompatImageView {

    public StickerView(Context context) {
        super(context);
    }

    /**
     * Mirrors the sticker about the view's centre: left to right for 1, top to bottom for 2, both
     * ways for 3.
     */
    public void flipCurrentSticker(int direction) {
        // Starts from the matrix the view draws with now, so after switching to MATRIX the picture
        // stays where it was and is only mirrored; flipping the same way twice restores it.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postScale((direction & 1) != 0 ? -1 : 1, (direction & 2) != 0 ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
