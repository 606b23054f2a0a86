/*
 * Checks the three flip icon events on a 40 by 20 StickerView. Each event gets the same down
 * event, then move, then up, and the top-left corner of the image is mapped through the image
 * matrix. Down and move must leave the corner at the origin, and only up moves it to the mirrored
 * corner.
 */
package com.cydelia.youcamperfectmakeup.sticker;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlipEventTest {

    /**
     * Where the sticker's top left corner is drawn after the event's down, move and up.
     */
    private static void assertFlips(StickerIconEvent event, float upX, float upY) {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        // layout gives the view its 40 by 20 bounds, which the flips mirror across.
        view.layout(0, 0, 40, 20);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        event.onActionDown(view, touch);
        event.onActionMove(view, touch);
        float[] corner = {0, 0};
        view.getImageMatrix().mapPoints(corner);
        assertArrayEquals(new float[]{0, 0}, corner, 0.01f);
        event.onActionUp(view, touch);
        corner = new float[]{0, 0};
        view.getImageMatrix().mapPoints(corner);
        assertArrayEquals(new float[]{upX, upY}, corner, 0.01f);
    }

    @Test
    public void eachEventFlipsTheStickerInItsDirectionOnlyOnUp() {
        // A horizontal flip mirrors across x = 20, so corner (0, 0) lands on (40, 0). The vertical
        // flip mirrors across y = 10 and gives (0, 20).
        assertFlips(new FlipHorizontallyEvent(), 40, 0);
        assertFlips(new FlipVerticallyEvent(), 0, 20);
        assertFlips(new FlipBothDirectionsEvent(), 40, 20);
    }
}
