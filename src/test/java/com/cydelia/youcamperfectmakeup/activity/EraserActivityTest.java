/*
 * Opens EraserActivity under Robolectric with the URI of a Phone.picture(100, 60) under
 * "ImageUri", the extra MainActivity's gradient entry sends. It checks how the picture is shown,
 * how gallery taps set the gradient background, and where saving writes and under what number.
 * colour compares drawables only by their top-left pixel.
 */
package com.cydelia.youcamperfectmakeup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cydelia.youcamperfectmakeup.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    private Intent intent;

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
        intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class)
                .putExtra("ImageUri", Phone.picture(100, 60).toString());
    }

    private static int colour(android.graphics.drawable.Drawable drawable) {
        // Only the top-left pixel is compared; a drawable that is not a BitmapDrawable fails the
        // cast.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    @Test
    public void openingShowsThePictureAtHalfSize() {
        EraserActivity activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.background)).getDrawable()).getBitmap();
        // 100x60 in, 50x30 shown: each side halved.
        assertEquals(50, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }

    @Test
    public void unreadablePictureOpensTheScreenWithoutIt() {
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        // The file is never created, so opening the URI fails; the screen must still open, just
        // with no picture.
        intent.putExtra("ImageUri", android.net.Uri.fromFile(gone).toString());
        EraserActivity activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        assertNull(((ImageView) activity.findViewById(R.id.background)).getDrawable());
    }

    @Test
    public void galleryTapSetsTheGradientItsThumbnailShows() {
        EraserActivity activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        Gallery gallery = activity.findViewById(R.id.simpleGallery1);
        assertEquals(15, gallery.getAdapter().getCount());
        for (int position = 0; position < 15; position++) {
            // A null view is enough here; the position alone decides the gradient.
            gallery.performItemClick(null, position, position);
            // A fresh thumbnail for the same position, built as the gallery would build it.
            ImageView thumbnail = (ImageView) gallery.getAdapter().getView(position, null, gallery);
            assertEquals("position " + position, colour(thumbnail.getDrawable()),
                    colour(activity.findViewById(R.id.effectbg).getBackground()));
        }
        // Pins one position to a named resource, so thumbnails and backgrounds cannot both shift
        // to the wrong gradients unnoticed.
        gallery.performItemClick(null, 11, 11);
        Bitmap gradient14 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_gradient14);
        assertEquals(gradient14.getPixel(0, 0), colour(activity.findViewById(R.id.effectbg).getBackground()));
    }

    @Test
    public void saveWritesANumberedPictureAndRaisesTheCount() {
        // A stored count of 4 makes the next file number 5 and leaves 5 stored.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("count", 4).commit();
        EraserActivity activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        activity.findViewById(R.id.save).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Photo Studio/Fire_photo5.JPEG");
        assertEquals(saved, activity.imageSaveFile);
        // Decoding the file back proves a real image was written.
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).getWidth() > 0);
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(activity).getInt("count", 0));
    }

    @Test
    public void withoutExternalStorageSaveLandsInFilesUnnumbered() {
        // With external storage unmounted, the picture goes to the app's files folder under a
        // plain name with no count in it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        EraserActivity activity = Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
        activity.findViewById(R.id.save).performClick();
        File saved = new File(activity.getFilesDir(), "Fire_photo");
        assertEquals(saved, activity.imageSaveFile);
        assertTrue(saved.length() > 0);
    }
}
