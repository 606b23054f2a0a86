/*
 * Sets up what the activity tests need from a Robolectric phone. setUp marks external storage
 * mounted and grants read and write storage permission on the application's shadow, so it must run
 * before an activity that saves is built. picture writes a generated PNG into the app cache and
 * returns its file Uri, which a test passes as an extra or hands to pick. pick answers an
 * activity's pending chooser request with that Uri. await polls for work on other threads while
 * draining the main looper.
 */
package com.cydelia.youcamperfectmakeup.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/**
 * What a test needs of a phone: storage mounted and granted, pictures to pick, and the picker's
 * answer.
 */
public class Phone {

    public static void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A PNG whose colour changes along both sides, so that no two neighbouring pixels match.
     */
    static Uri picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Blue changes by 7 per step in x and 13 per step in y, modulo 256, so horizontal
                // and vertical neighbours never match. Red and green alone could repeat: with
                // width 300, x = 0 and x = 1 both give 0.
                bitmap.setPixel(x, y, Color.rgb(x * 255 / width, y * 255 / height, (x * 7 + y * 13) % 256));
            }
        }
        // createTempFile picks a fresh name, so repeated calls in one test never overwrite an
        // earlier picture.
        File file = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * Answers the picture chooser that the activity has asked for with the given picture.
     */
    static void pick(Activity activity, Uri picture) {
        // Drains posted work first, so the chooser request exists; if none was started,
        // getNextStartedActivityForResult gives null and the .intent access throws.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());
        // The request Intent itself is passed, so the shadow can match it to its request code
        // before calling onActivityResult.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(picture));
        // Drains again so that whatever the activity posts while handling the result has run
        // before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for work done on other threads.
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 20 ms, so about four seconds pass before giving up.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Gives false on timeout rather than throwing, so the caller decides how to assert.
        return condition.getAsBoolean();
    }
}
