/*
 * Callback that hands an implementer a raw MotionEvent to read touch coordinates from.
 */
package com.cydelia.youcamperfectmakeup.recyclertouchlistener;

import android.view.MotionEvent;

public interface OnActivityTouchListener {
    void getTouchCoordinates(MotionEvent ev);
}
