package com.cydelia.youcamperfectmakeup.sticker;

/**
 * Flip event that will flip the current sticker
 * both vertically and horizontally.
 */
public class FlipBothDirectionsEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        // 3 is the sum of the horizontal (1) and vertical (2) values.
        return 3;
    }
}
