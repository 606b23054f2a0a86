/*
 * Follows a real launch under Robolectric. It builds SpleshActivity from a launcher intent and
 * advances the main looper by 1500 ms so the splash's delayed start fires. It then builds whatever
 * activity that start named. After the looper idles, it draws that activity's decor view into an
 * ARGB bitmap and saves it as PNG.
 */
package com.cydelia.youcamperfectmakeup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.cydelia.youcamperfectmakeup.activity.Phone;
import com.cydelia.youcamperfectmakeup.activity.SpleshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches the app as the launcher would, lets the splash pass and writes the screen
 * then showing to target/screen.png. Run it with mvn -B test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Phone.setUp();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SpleshActivity.class, launch).setup().get();
        // 1500 ms is the splash delay; MainActivityTest checks that nothing starts at 1499.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the started intent, so this follows whichever screen the splash
        // opens, and the intent is passed on so its extras arrive too.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Runs posted work such as pending layout so the drawn screen is complete.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = shown.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Showing " + shown.getClass().getSimpleName() + ": target/screen.png");
    }
}
