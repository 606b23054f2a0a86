package com.cydelia.youcamperfectmakeup.sticker;

/**
 * Implementation of {@link AbstractFlipEvent} that will flip the
 * current sticker on the vertical axis.
 */
public class FlipVerticallyEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        // The both-directions event returns 3, which is this value plus horizontal's 1.
        return 2;
    }
}
