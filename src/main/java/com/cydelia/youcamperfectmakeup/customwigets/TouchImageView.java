/*
 * Keeps one Matrix as the only record of the picture's position. fill resets it whenever the
 * picture or the slot size changes, and gestures then post drags and zooms onto it. The scale and
 * tap detectors both see every event. last holds the previous pointer position, so each move adds
 * only its delta.
 */
package com.cydelia.youcamperfectmakeup.customwigets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A collage slot. A new picture fills the slot, one finger drags it, two fingers zoom it, and a
 * tap reaches the click listener. The slot's bounds clip what is drawn.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Without MATRIX the view would ignore setImageMatrix and place the picture by its own
        // scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the fingers' focus keeps the point under them still while the rest
                // grows or shrinks.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }
        });
        // Every tap opens the picker, a quick second one too.
        tapDetector.setOnDoubleTapListener(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // While a pinch runs, moves only rescale; last is still updated below, so the drag does
        // not jump when the pinch ends.
        if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
            // A down at (10,10) then a move to (40,30) shifts the picture by (30,20).
            matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
            setImageMatrix(matrix);
        }
        // When a finger lifts, the drag goes on from the one that stays.
        int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        last.set(event.getX(index), event.getY(index));
        // Taking the whole stream lets the detectors see the up that ends a tap.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts filled and centred, dropping any earlier drag or zoom.
        fill();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fill();
    }

    /**
     * Scales the picture to cover the slot and centres it.
     */
    private void fill() {
        Drawable drawable = getDrawable();
        // The matrix is null while the super constructor sets an android:src.
        if (matrix == null || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio covers the slot and crops the other side: a 60x40 picture in a 100x100
        // slot gets max(1.67, 2.5) = 2.5 and becomes 150x100.
        float scale = Math.max((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        // Centres the overflow: here (100 - 150) / 2 = -25 horizontally and 0 vertically.
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2, (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        setImageMatrix(matrix);
    }
}
