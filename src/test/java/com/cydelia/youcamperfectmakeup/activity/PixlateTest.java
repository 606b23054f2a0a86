/*
 * Checks the Pixlate screen, which is started with a 120 by 90 generated PNG given as the "image"
 * byte extra. Each test reads the shown bitmap from the background ImageView and compares it with
 * original, decoded from the same bytes. The tests cover the first picture shown, the preset
 * buttons, the numbering of saved files after EraserActivity has saved one, and the toast shown
 * when the temp folder is gone.
 */
package com.cydelia.youcamperfectmakeup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.cydelia.youcamperfectmakeup.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * NATIVE graphics mode runs Bitmap pixels, Canvas drawing and PNG or JPEG coding for real, which
 * sameAs, alike and the decoded saves depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PixlateTest {
    private Bitmap original;
    private Pixlate activity;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Reads the picture back through the content resolver, so original and the activity decode
        // exactly the same bytes.
        MainActivity.copyStream(RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(Phone.picture(120, 90)), bytes);
        original = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pixlate.class).putExtra("image", bytes.toByteArray());
        // setup() takes the activity through create, start and resume, so its views exist before a
        // test clicks them.
        activity = Robolectric.buildActivity(Pixlate.class, intent).setup().get();
    }

    private Bitmap shown() {
        // Throws ClassCastException if the background holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.background)).getDrawable()).getBitmap();
    }

    /**
     * The share of pixels that match their right-hand neighbour.
     */
    private static float alike(Bitmap bitmap) {
        int same = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 1; x < bitmap.getWidth(); x++) {
                same += bitmap.getPixel(x, y) == bitmap.getPixel(x - 1, y) ? 1 : 0;
            }
        }
        // Counts height × (width − 1) pairs: for 120 by 90 that is 90 × 119 = 10710. A bitmap one
        // pixel wide divides by zero and gives NaN.
        return same / (float) (bitmap.getHeight() * (bitmap.getWidth() - 1));
    }

    @Test
    public void openingShowsThePicture() {
        assertTrue(original.sameAs(shown()));
    }

    @Test
    public void presetShowsAPixelationOfTheOriginal() {
        activity.findViewById(R.id.lucky9).performClick();
        Bitmap first = shown();
        assertEquals(original.getWidth(), first.getWidth());
        assertFalse(original.sameAs(first));
        // The generated picture has no equal neighbours, so its share is about 0, and any later
        // sameness comes from the pixelation.
        assertEquals(0f, alike(original), 0.01f);
        // More than half the pairs equal means the picture is now made of blocks of one colour.
        assertTrue(alike(first) > 0.5f);

        // Another preset must change the picture, and going back to lucky9 must reproduce the
        // first result exactly. That shows each preset is drawn from the original, not from the
        // last result.
        activity.findViewById(R.id.lucky2).performClick();
        assertFalse(first.sameAs(shown()));
        activity.findViewById(R.id.lucky9).performClick();
        assertTrue(first.sameAs(shown()));
    }

    @Test
    public void saveContinuesTheCountOfTheGradientScreen() throws Exception {
        Intent gradient = new Intent().putExtra("ImageUri", Phone.picture(20, 20).toString());
        // The gradient screen saves first, so Pixlate's save is expected to take the next number,
        // Youcam2.
        Robolectric.buildActivity(EraserActivity.class, gradient).setup().get().findViewById(R.id.save).performClick();
        activity.findViewById(R.id.save).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Photo Studio/Youcam2.JPEG");
        assertEquals(saved, activity.imageSaveFile);
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithItsTempFolderGoneSaysSo() {
        File temp = new File(Environment.getExternalStorageDirectory(), "Photo Studio/temp");
        // Files go first because File.delete fails on a folder that is not empty. listFiles gives
        // null if the folder is missing, so this relies on the activity having made it.
        for (File file : temp.listFiles()) {
            file.delete();
        }
        assertTrue(temp.delete());
        activity.findViewById(R.id.save).performClick();
        assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
    }
}
