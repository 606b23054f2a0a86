/*
 * Subclasses supply only a flip direction; onActionUp hands it to StickerView.flipCurrentSticker,
 * which reads bit 1 for a left-right mirror and bit 2 for top-bottom.
 */
package com.cydelia.youcamperfectmakeup.sticker;

import android.view.MotionEvent;

/**
 * An icon event that flips the StickerView's current sticker when the touch on the icon ends.
 * Pressing and dragging the icon do nothing.
 */
public abstract class AbstractFlipEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        // Acting on up rather than down gives one flip per tap, however long the finger rests.
        stickerView.flipCurrentSticker(getFlipDirection());
    }

    /**
     * 1 flips horizontally, 2 vertically, 3 both ways.
     */
    protected abstract int getFlipDirection();
}
