package com.cydelia.youcamperfectmakeup.sticker;

/**
 * Implementation of {@link AbstractFlipEvent} that will flip the
 * current sticker on the horizontal axis.
 */
public class FlipHorizontallyEvent extends AbstractFlipEvent {

    @Override
    protected int getFlipDirection() {
        // The both-directions event returns 3, which is this value plus vertical's 2.
        return 1;
    }
}
