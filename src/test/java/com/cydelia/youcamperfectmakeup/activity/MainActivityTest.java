/*
 * Checks the way into and through the main screen: the splash's timed hand-off, the collage entry
 * starting CollageActivity, and the two picker entries passing the chosen picture on as a URI
 * string or as bytes. openWithPickedPicture taps an entry, answers the picker through Phone.pick
 * and returns the intent that was started.
 */
package com.cydelia.youcamperfectmakeup.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cydelia.youcamperfectmakeup.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Phone.setUp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent openWithPickedPicture(int entry, Uri picture) {
        main.findViewById(entry).performClick();
        Phone.pick(main, picture);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainScreenAfter1500msAndFinishes() {
        // Created only: showing the window moves the clock on.
        SpleshActivity splash = Robolectric.buildActivity(SpleshActivity.class).create().get();
        // One millisecond short of the delay: nothing has started and the splash is not finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // The last millisecond fires the delayed start, and the splash finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void collageEntryOpensCollageMaker() {
        main.findViewById(R.id.collage).performClick();
        assertEquals(CollageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gradientEntryOpensGradientScreenWithPickedPicture() throws Exception {
        Uri picture = Phone.picture(40, 30);
        Intent started = openWithPickedPicture(R.id.gradient, picture);
        assertEquals(EraserActivity.class.getName(), started.getComponent().getClassName());
        // The URI passes as text, unchanged.
        assertEquals(picture.toString(), started.getStringExtra("ImageUri"));
    }

    @Test
    public void pixelateEntryOpensPixelateWithPickedPicturesBytes() throws Exception {
        Uri picture = Phone.picture(40, 30);
        Intent started = openWithPickedPicture(R.id.pixelate, picture);
        assertEquals(Pixlate.class.getName(), started.getComponent().getClassName());
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Reads the same picture again the way MainActivity does, to get the bytes to expect.
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(picture);
        MainActivity.copyStream(in, expected);
        // Keeps the test from passing with two empty arrays.
        assertTrue(expected.size() > 0);
        assertArrayEquals(expected.toByteArray(), started.getByteArrayExtra("image"));
    }

    @Test
    public void copyStreamCopiesALongStreamWhole() throws Exception {
        // 5000 bytes is several times the 1024-byte buffer, so the copy loop runs five times and
        // its last read brings 904 bytes; the fixed seed gives the same data on each run.
        byte[] data = new byte[5000];
        new Random(1).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MainActivity.copyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }
}
