/*
 * Drives CollageActivity under Robolectric as a user would: it taps strip thumbnails to switch
 * pages, fills slots through the picker, drags pictures, picks colours and frame sizes, and saves.
 * Page switches are checked by counting slot views of each kind under frame. Saving writes into
 * /sdcard/Collage/, so setUp notes the files already there and tearDown removes only new ones.
 */
package com.cydelia.youcamperfectmakeup.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cydelia.youcamperfectmakeup.R;
import com.cydelia.youcamperfectmakeup.customwigets.HartImageView;
import com.cydelia.youcamperfectmakeup.customwigets.TouchImageView;
import com.github.siyamed.shapeimageview.DiamondImageView;
import com.github.siyamed.shapeimageview.ShaderImageView;
import com.github.siyamed.shapeimageview.shader.ShaderHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    /**
     * The folder the save button writes to, as the saved toast reports.
     */
    private static final File COLLAGE = new File("/sdcard/Collage/");
    private CollageActivity activity;
    private FrameLayout frame;
    private List<File> before;

    @Before
    public void setUp() {
        Phone.setUp();
        activity = Robolectric.buildActivity(CollageActivity.class).setup().get();
        frame = activity.findViewById(R.id.frame);
        // Taken after setup, so only a test's own saves count as new files.
        before = saved();
    }

    @After
    public void tearDown() {
        for (File file : saved()) {
            if (!before.contains(file)) {
                file.delete();
            }
        }
    }

    private static List<File> saved() {
        File[] files = COLLAGE.listFiles();
        // listFiles gives null when the folder does not exist yet, read here as no files.
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }

    /**
     * Taps the strip's thumbnail at the position as a finger would.
     */
    private void tapThumbnail(int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Scrolling and idling make RecyclerView bind and lay out the row; without them the view
        // holder below could be null.
        recycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        // getX and getY are relative to the RecyclerView, which receives the touches, so this is
        // the row's centre in its coordinates.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        // A down and an up at one point with no move is what RecyclerTouchListener counts as a
        // tap.
        touch(recycler, MotionEvent.ACTION_DOWN, x, y);
        touch(recycler, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    private static int count(View view, Class<?> type) {
        // The view itself counts, so a slot passed in directly gives 1.
        int found = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found += count(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return found;
    }

    /**
     * Taps the slot, answers the picker and waits for Glide to show the picture.
     */
    private void fill(final ImageView slot) throws Exception {
        // (5,5) lies inside any slot, and this tap is what opens the picker.
        touch(slot, MotionEvent.ACTION_DOWN, 5, 5);
        touch(slot, MotionEvent.ACTION_UP, 5, 5);
        // Answers the picker with a picture from Phone.picture(60, 40); the load is asynchronous,
        // so the test waits rather than checking at once.
        Phone.pick(activity, Phone.picture(60, 40));
        assertTrue(Phone.await(() -> slot.getDrawable() != null));
    }

    @Test
    public void thumbnailTapOpensItsPageWithItsSlots() {
        // position, then its TouchImageView slots; one position from each branch of the selectors
        int[][] pages = {{1, 3}, {7, 4}, {3, 5}, {9, 6}, {18, 7}, {19, 9}, {0, 2}, {23, 4}};
        for (int[] page : pages) {
            tapThumbnail(page[0]);
            // Child 0 of frame is the page the thumbnail put there; for example, position 19 must
            // show nine slots.
            assertEquals("page " + page[0], page[1], count(frame.getChildAt(0), TouchImageView.class));
        }
        // Still on page 23, which has one DiamondImageView.
        assertEquals(1, count(frame, DiamondImageView.class));
        tapThumbnail(20);
        // Page 20 is made only of hearts: no TouchImageView and four HartImageViews.
        assertEquals(0, count(frame, TouchImageView.class));
        assertEquals(4, count(frame, HartImageView.class));
    }

    @Test
    public void pickedPictureLandsInPlainAndShapedSlots() throws Exception {
        // findViewById runs after each tap, so it reaches the slot on the page shown then;
        // img_one_ comes from page 22 and img_two_ from page 21.
        fill((ImageView) activity.findViewById(R.id.img_two));
        tapThumbnail(22);
        fill((ImageView) activity.findViewById(R.id.img_one_));
        tapThumbnail(21);
        fill((ImageView) activity.findViewById(R.id.img_two_));
    }

    @Test
    public void dragMovesThePictureInItsSlotWithoutOpeningThePicker() throws Exception {
        ImageView slot = activity.findViewById(R.id.img_one);
        fill(slot);
        float[] before = {0, 0};
        // Maps the picture's top-left corner through the image matrix, giving where it is drawn in
        // the slot.
        slot.getImageMatrix().mapPoints(before);
        touch(slot, MotionEvent.ACTION_DOWN, 10, 10);
        touch(slot, MotionEvent.ACTION_MOVE, 40, 30);
        touch(slot, MotionEvent.ACTION_UP, 40, 30);
        float[] after = {0, 0};
        slot.getImageMatrix().mapPoints(after);
        // The drag of (30,20) moves that corner by as much, within half a pixel.
        assertArrayEquals(new float[]{before[0] + 30, before[1] + 20}, after, 0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        // Checks that the drag opened nothing: no activity was started for a result.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void colourTapPaintsFrameBorderAndShapeBorder() throws Exception {
        // The border colour sits in ShaderImageView's path helper, reached through a method that
        // is not accessible.
        Method pathHelper = ShaderImageView.class.getDeclaredMethod("getPathHelper");
        pathHelper.setAccessible(true);
        // Page 0 and three other pages; only those after 0 are checked for the img_one_ border.
        for (int position : new int[]{0, 22, 23, 24}) {
            tapThumbnail(position);
            activity.findViewById(R.id.btn_color).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ViewGroup swatches = (ViewGroup) dialog.findViewById(android.R.id.content);
            // Child 0 of the content frame is the swatch row and index 2 its third swatch; the
            // expected colour is read from the swatch itself.
            View swatch = ((ViewGroup) swatches.getChildAt(0)).getChildAt(2);
            int colour = ((ColorDrawable) swatch.getBackground()).getColor();
            swatch.performClick();
            assertFalse(dialog.isShowing());
            assertEquals(colour, ((ColorDrawable) frame.getBackground()).getColor());
            assertEquals(colour, ((ColorDrawable) activity.findViewById(R.id.layout_boarder).getBackground()).getColor());
            if (position > 0) {
                ShaderHelper helper = (ShaderHelper) pathHelper.invoke(activity.findViewById(R.id.img_one_));
                assertEquals(colour, helper.getBorderColor());
            }
        }
    }

    @Test
    public void frameSizeResizesTheFrame() {
        activity.findViewById(R.id.btn_screenSize).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.frame_four).performClick();
        // Idling lets the layout pass apply the new size before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((int) activity.getResources().getDimension(R.dimen.frame_four_height), frame.getHeight());
        assertEquals((int) activity.getResources().getDimension(R.dimen.frame_four_width), frame.getWidth());
    }

    @Test
    public void saveWritesTheCollageOnlyWhenEverySlotIsFilled() throws Exception {
        fill((ImageView) activity.findViewById(R.id.img_one));
        activity.findViewById(R.id.btn_save).performClick();
        // With one of the default page's two slots empty, saving is refused and no file appears;
        // the toast text must match exactly, trailing space included.
        assertEquals("make it first ", ShadowToast.getTextOfLatestToast());
        assertEquals(before, saved());

        fill((ImageView) activity.findViewById(R.id.img_two));
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("Saved in /sdcard/Collage/", ShadowToast.getTextOfLatestToast());
        assertEquals(before.size() + 1, saved().size());
    }

    @Test
    public void heartPagesSaveOnlyWhenTheirOwnSlotsAreFilled() throws Exception {
        fill((ImageView) activity.findViewById(R.id.img_one));
        fill((ImageView) activity.findViewById(R.id.img_two));
        // Page 21's own slots are still empty, so the pictures in the default page's slots do not
        // count.
        tapThumbnail(21);
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("make it first ", ShadowToast.getTextOfLatestToast());
        fill((ImageView) activity.findViewById(R.id.img_one_));
        fill((ImageView) activity.findViewById(R.id.img_two_));
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("Saved in /sdcard/Collage/", ShadowToast.getTextOfLatestToast());
        assertEquals(before.size() + 1, saved().size());

        // Page 20 holds four heart slots, so with three filled one is still empty and saving is
        // refused.
        tapThumbnail(20);
        fill((ImageView) activity.findViewById(R.id.img_one_));
        fill((ImageView) activity.findViewById(R.id.img_two_));
        fill((ImageView) activity.findViewById(R.id.img_three_));
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("make it first ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveThatCannotWriteSaysSo() throws Exception {
        File aside = new File("/sdcard/Collage.aside");
        // Moves an existing folder aside; when there is none, nothing has to move.
        assertTrue(!COLLAGE.exists() || COLLAGE.renameTo(aside));
        try {
            // a file where the folder should be
            assertTrue(COLLAGE.createNewFile());
            fill((ImageView) activity.findViewById(R.id.img_one));
            fill((ImageView) activity.findViewById(R.id.img_two));
            activity.findViewById(R.id.btn_save).performClick();
            assertEquals("Not saved", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the folder even if an assertion failed.
            COLLAGE.delete();
            aside.renameTo(COLLAGE);
        }
    }
}
