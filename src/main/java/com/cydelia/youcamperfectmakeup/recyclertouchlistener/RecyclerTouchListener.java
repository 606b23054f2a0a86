/*
 * Feeds every touch the RecyclerView sees to a GestureDetector whose single-tap-up answer is true,
 * so the detector reports true only for the up that ends a tap. That event's point picks the row
 * under the finger, and the row and its adapter position go to the listener.
 */
package com.cydelia.youcamperfectmakeup.recyclertouchlistener;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a row of the RecyclerView with that row's view and adapter position. It only
 * watches the touches, so scrolling and the rows' own handling go on as before.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;
    private OnRowClickListener onRowClickListener;

    public RecyclerTouchListener(Activity activity, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here is what makes gestureDetector.onTouchEvent return true at
                // the end of a tap.
                return true;
            }
        });
        // Without double-tap detection, a quick second tap on another row is a tap too.
        gestureDetector.setOnDoubleTapListener(null);
    }

    /**
     * Returns this so the call can be chained onto the constructor; with no listener set, taps are
     * ignored.
     */
    public RecyclerTouchListener setClickable(OnRowClickListener onRowClickListener) {
        this.onRowClickListener = onRowClickListener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector.onTouchEvent(e) && onRowClickListener != null) {
            // Null when the tap lands between rows or past the last one, and then nothing is
            // reported.
            View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (row != null) {
                // The position can be RecyclerView.NO_POSITION (-1) for a row whose adapter data
                // has just changed.
                onRowClickListener.onRowClicked(row, recyclerView.getChildAdapterPosition(row));
            }
        }
        return false;
    }

    /**
     * Never reached: onInterceptTouchEvent does not take the touch stream.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnRowClickListener {
        void onRowClicked(View view, int position);

        void onIndependentViewClicked(View view, int independentViewID, int position);
    }
}
