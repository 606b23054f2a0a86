package com.cydelia.youcamperfectmakeup.sticker;

import android.view.MotionEvent;

/**
 * The callbacks for an icon's touch interactions.
 */
public interface StickerIconEvent {

    /**
     * When an icon is pressed.
     */
    void onActionDown(StickerView stickerView, MotionEvent event);

    /**
     * When an icon is being dragged.
     */
    void onActionMove(StickerView stickerView, MotionEvent event);

    /**
     * When the touch on an icon ends.
     */
    void onActionUp(StickerView stickerView, MotionEvent event);
}
