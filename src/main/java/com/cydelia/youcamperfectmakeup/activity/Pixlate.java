/*
 * Shows a picture received as an encoded byte array in the launching intent and lets the user
 * replace it with one of nine pixelation presets, each built from layers of the closepixelate
 * library. Every preset is rendered from the originally decoded bitmap, so picking another one
 * replaces the effect instead of adding to it. save renders the container into a scratch file and
 * copies it to a numbered "Youcam" JPEG under the app folder. The number uses the same "count" key
 * in default shared preferences that EraserActivity raises, so both share one sequence.
 * Interstitial ads are requested and shown after each preset click and after save.
 */
package com.cydelia.youcamperfectmakeup.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cydelia.youcamperfectmakeup.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.uuddlrlrba.closepixelate.Pixelate;
import io.uuddlrlrba.closepixelate.PixelateLayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Listens for clicks on the nine preset buttons and tells them apart by view id in onClick.
 */
public class Pixlate extends AppCompatActivity implements View.OnClickListener {
    private ImageView back, save;
    private ImageView background;
    private RelativeLayout mlayout;
    public File imageFile;
    public File imageSaveFile = null;
    File mFileTemp1;
    /**
     * bmp holds the picture decoded from the intent and is the input to every preset; it is never
     * replaced by a pixelated result.
     */
    Bitmap frameBitmap, bmp;
    Bitmap bitmap;
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    /**
     * Name of the scratch file that saveImage renders into before copying it to its numbered name.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "youcam.jpg";
    public static String TEMP_PHOTO_FILE_NAME1;
    /**
     * lucky1 to lucky9 are the preset buttons; onClick maps each id to one fixed stack of layers.
     */
    private ImageButton lucky1, lucky2, lucky3, lucky4, lucky5, lucky6, lucky7, lucky8, lucky9;
    AdView adView;
    /**
     * One built request is reused for the banner and for every interstitial load in this class.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd iad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pixlate);
        // Must run first: it decodes the intent's picture and registers the listeners, so a
        // missing "image" extra fails here before any ad code runs.
        initView();
        // Fixes mFileTemp1 once; saveImage writes to it and relies on it being set.
        createAppDir();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_unit_id));
        iad.loadAd(adRequest);
    }

    public void initView() {
        back = findViewById(R.id.back);
        save = findViewById(R.id.save);
        background = findViewById(R.id.background);
        mlayout = findViewById(R.id.rl_image_view_container);

        // The finds must come before the setOnClickListener calls below, which need the buttons to
        // be non-null.
        lucky1 = findViewById(R.id.lucky1);
        lucky2 = findViewById(R.id.lucky2);
        lucky3 = findViewById(R.id.lucky3);
        lucky4 = findViewById(R.id.lucky4);
        lucky5 = findViewById(R.id.lucky5);
        lucky6 = findViewById(R.id.lucky6);
        lucky7 = findViewById(R.id.lucky7);
        lucky8 = findViewById(R.id.lucky8);
        lucky9 = findViewById(R.id.lucky9);
        lucky1.setOnClickListener(this);

        lucky2.setOnClickListener(this);

        lucky3.setOnClickListener(this);
        lucky4.setOnClickListener(this);

        lucky5.setOnClickListener(this);
        lucky6.setOnClickListener(this);
        lucky7.setOnClickListener(this);
        lucky8.setOnClickListener(this);

        lucky9.setOnClickListener(this);

        // Precondition: the extras must hold an "image" byte array; if it is missing, b is null
        // and b.length throws, while bytes that don't decode give a null bitmap and an empty view.
        Bundle extras = getIntent().getExtras();
        byte[] b = extras.getByteArray("image");
        bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
        background.setImageBitmap(bmp);
    }

    @Override
    public void onClick(View view) {
        // Each case passes bmp and a list of layers to Pixelate.fromBitmap and shows the returned
        // bitmap. Each layer sets a shape and a resolution and may set size, offset and alpha.
        switch (view.getId()) {
            case R.id.lucky1:
                // lucky1: two diamond layers at resolution 15, the second shifted by offset 24,
                // under small circles of size 6 at resolution 8.
                background.setImageBitmap(Pixelate.fromBitmap(bmp,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(15f).setSize(50).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(15f).setOffset(24).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(8f).setSize(6).build()));
                break;

            case R.id.lucky2:

                background.setImageBitmap(Pixelate.fromBitmap(bmp,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(12f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(12f).setOffset(15).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(15f).setSize(6).setOffset(13)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(15f).setSize(8).setOffset(10)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(15f).setSize(2).setOffset(8)
                                .build()));
                break;
            case R.id.lucky3:

                // lucky3: a square base with two diamond layers at alpha 0.5 and offsets 12 and
                // 36, then circles of size 8.
                background.setImageBitmap(Pixelate.fromBitmap(bmp,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(15f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(15f).setOffset(12).setAlpha(0.5f)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(15f).setOffset(36).setAlpha(0.5f)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(16f).setSize(8).setOffset(4)
                                .build()));
                break;
            case R.id.lucky4:

                // lucky4 uses circles only: four layers at resolution 15 with sizes 6, 9, 12 and 9
                // and offsets 8, 16, 24 and 0.
                background.setImageBitmap(Pixelate.fromBitmap(bmp,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(15f).setSize(6).setOffset(8)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(15f).setSize(9).setOffset(16)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(15f).setSize(12).setOffset(24)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(15f).setSize(9).setOffset(0)
                                .build()));
                break;
            case R.id.lucky5:

                background.setImageBitmap(Pixelate.fromBitmap(bmp,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(15f).setSize(25).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(15f).setOffset(12).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(15f).setAlpha(0.6f).build()));
                break;
            case R.id.lucky6:

                background.setImageBitmap(Pixelate.fromBitmap(bmp,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(15f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(15f).setOffset(16).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(15f).setOffset(0).setAlpha(0.5f)
                                .build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(16f).setSize(9).setOffset(0)
                                .setAlpha(0.5f).build()));
                break;
            case R.id.lucky7:

                // lucky7 is the shortest stack here, with two circle layers, the second sized 9
                // and offset 12.
                background.setImageBitmap(Pixelate.fromBitmap(bmp,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(15f).build(),
                        new PixelateLayer.Builder(
                                PixelateLayer.Shape.Circle).setResolution(15f).setSize(9)
                                .setOffset(12).build()));
                break;
            case R.id.lucky8:

                // lucky8 has the coarsest layer of any preset, circles at resolution 48, between a
                // square layer and two diamond layers at alpha 0.6.
                background.setImageBitmap(Pixelate.fromBitmap(bmp,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(15f).setOffset(24).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Circle)
                                .setResolution(48f).setOffset(0).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(16f).setSize(15).setOffset(0)
                                .setAlpha(0.6f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(16f).setSize(15).setOffset(8)
                                .setAlpha(0.6f).build()));
                break;
            case R.id.lucky9:

                background.setImageBitmap(Pixelate.fromBitmap(bmp,
                        new PixelateLayer.Builder(PixelateLayer.Shape.Square)
                                .setResolution(15f).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(12f).setSize(8).build(),
                        new PixelateLayer.Builder(PixelateLayer.Shape.Diamond)
                                .setResolution(12f).setSize(8).setOffset(6)
                                .build()));
                break;

            // Other ids leave the picture as it is but still reach the ad code below.
            default:
                break;
        }
        // Runs after every click on any preset: a fresh load starts and show() is called at once,
        // which displays only an ad that has already finished loading.
        iad.loadAd(adRequest);
        iad.show();
    }

    /**
     * Sets mFileTemp1 to TEMP_PHOTO_FILE_NAME in the app's temp folder on external storage when
     * mounted, otherwise in internal files storage.
     */
    private void createAppDir() {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getString(R.string.app_name) + "/temp");
        myDir.mkdirs();

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp1 = new File(root + "/" + getString(R.string.app_name) + "/temp/", TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp1 = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }

    /**
     * Renders mlayout into mFileTemp1, copies that file to a numbered name so the toast can report
     * the path, restores the container's layout and asks the media scanner to index the result. It
     * shows no ad itself; save does that after it returns.
     */
    protected void saveImage() {

        // Static, so it is shared by all instances; it is the stem of the saved file name.
        TEMP_PHOTO_FILE_NAME1 = "Youcam";
        // Enabling the cache and laying the container out at its measured size from 0,0 lets
        // getDrawingCache return a bitmap of the whole container.
        mlayout.setDrawingCacheEnabled(true);
        int wt = mlayout.getMeasuredWidth();
        int ht = mlayout.getMeasuredHeight();
        mlayout.layout(0, 0, wt, ht);
        Bitmap bitmapImage = mlayout.getDrawingCache(true);
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(mFileTemp1);
            // JPEG at quality 90; close flushes the compressed bytes into the scratch file.
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // A temp file left by an earlier save must not be copied as this one.
            mFileTemp1.delete();
        }
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        // E.g. a stored count of 7 becomes 8 and the file is Youcam8.JPEG; commit writes
        // synchronously, so the next save, here or in EraserActivity, reads 8.
        int counter = preferences.getInt("count", 0);
        SharedPreferences.Editor editor = preferences.edit();
        counter++;
        editor.putInt("count", counter);
        editor.commit();
        String root = Environment.getExternalStorageDirectory().toString();

        File myDir = new File(root + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name));

        myDir.mkdirs();

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            imageSaveFile = new File(root + "/" + getString(R.string.app_name) + "/" + TEMP_PHOTO_FILE_NAME1
                    + counter + ".JPEG");
            try {
                // Creates the target or empties an existing one before the copy fills it.
                out = new FileOutputStream(imageSaveFile);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Without external storage the name carries no counter or extension, so each save
            // there replaces the one before.
            imageSaveFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME1);
        }

        // Stays false when copyFile throws, and the toast then says "Not saved".
        boolean copied = false;
        try {
            copyFile(mFileTemp1, imageSaveFile);
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Replaces the container's layout params after the manual layout call: same size as
        // background, placed below the view with id hader.
        RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(background.getWidth(),
                background.getHeight());
        // 117/800 of the screen height in integer math, multiplied first because 117 / 800 alone
        // is 0: on a 1920-pixel-high screen 1920 * 117 = 224640, and / 800 gives 280 with the
        // fraction dropped.
        int marginbottom = getResources().getDisplayMetrics().heightPixels * 117 / 800;
        newLayout.addRule(RelativeLayout.BELOW, R.id.hader);
        newLayout.setMargins(0, 0, 0, marginbottom);

        mlayout.setLayoutParams(newLayout);
        // Disabling the cache releases the captured bitmap, which isn't needed once the scratch
        // file is written.
        mlayout.setDrawingCacheEnabled(false);
        Toast.makeText(this, copied ? "Save to : " + imageSaveFile.getAbsolutePath() : "Not saved", Toast.LENGTH_SHORT).show();

        // The scan lets media apps see the new file; the callback ignores the result, and any
        // exception from the scan or the broadcast is swallowed, so the outcome already shown in
        // the toast stands.
        try {
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{imageSaveFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            // do nothing
                        }
                    });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                    .parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }
    }

    /**
     * Copies src to dst in 1 KB chunks, creating or overwriting dst; the loop ends when read
     * returns -1 at end of file, so an empty src gives an empty dst. Both streams are closed on
     * every path and an IOException goes to the caller.
     */
    public void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    public void save(View view) {
        // Saving runs first, so the toast is posted before the interstitial is requested and
        // shown.
        saveImage();
        iad.loadAd(adRequest);
        iad.show();

    }

    public void back(View v) {
        // Uses the superclass back handling, with the same effect as the system back key.
        super.onBackPressed();
    }

}
