/*
 * Shows a picture, given as a content URI in the launching intent, over a view whose gradient
 * background the user picks from a horizontal gallery, and saves the composed container as a JPEG.
 * onCreate wires the save button first, then loads the ads, copies and displays the picture
 * through setimage, fills the gallery and fixes the scratch path with createAppDir. A save renders
 * the container into mFileTemp1, then copies that file to a numbered name under the app folder on
 * external storage. The number comes from the "count" value in the default shared preferences,
 * which saveas raises on each call.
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cydelia.youcamperfectmakeup.R;
import com.cydelia.youcamperfectmakeup.adapter.Constants;
import com.cydelia.youcamperfectmakeup.adapter.ImageAdapterGrid;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is the click listener only for the save button, so onClick does not need to check
 * which view was clicked.
 */
public class EraserActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView save;
    private Gallery simpleGallery1;
    View effectbg;
    ImageView background;
    RelativeLayout mlayout;
    private boolean issaved = false;
    public File imageFile;
    public File imageSaveFile = null;
    File mFileTemp1;
    Bitmap frameBitmap;
    Bitmap bitmap;
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final String TEMP_PHOTO_FILE_NAME = "YouCam.jpg";
    /**
     * Static, so it is shared by all instances; saveas assigns "Fire_photo" to it before each save
     * and uses it as the stem of the saved file name.
     */
    public static String TEMP_PHOTO_FILE_NAME1;
    AdView adView;
    /**
     * One built request is reused for the banner and for every interstitial load in this class.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd iad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eraser);
        // Must run before showTemplateGallery, which sets the adapter on simpleGallery1 and would
        // otherwise find it null.
        initView();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);

        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_unit_id));
        iad.loadAd(adRequest);
        // Hides the status bar for this window only.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setimage();
        showTemplateGallery(Constants.tag_gredient);
        simpleGallery1 = findViewById(R.id.simpleGallery1);
        effectbg = findViewById(R.id.effectbg);
        createAppDir();
        mlayout = findViewById(R.id.rl_image_view_container);

    }

    /**
     * Copies the content behind the "ImageUri" extra into a temp file under external storage and
     * shows it at half size. Nothing is shown when external storage is not mounted or the content
     * can't be read.
     */
    public void setimage() {
        background = findViewById(R.id.background);
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getString(R.string.app_name) + "/temp");
        // mkdirs also creates missing parent folders and reports failure by returning false rather
        // than throwing, so a folder that can't be made only shows up later as a failed write.
        myDir.mkdirs();

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            imageFile = new File(root + "/" + getString(R.string.app_name) + "/temp/", "TEMP_PHOTO_FILE_NAME1");
            // Opening and at once closing a stream creates the temp file or empties an old one; a
            // failure is only logged, and the copy below opens the file again anyway.
            FileOutputStream outputnew = null;
            try {
                outputnew = new FileOutputStream(imageFile);
                outputnew.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Precondition: the launching intent must carry an "ImageUri" string extra; with no
            // extras at all, getExtras() returns null and this line throws.
            Uri imgUri = Uri.parse(getIntent().getExtras().getString("ImageUri"));
            // try-with-resources closes both streams even when the copy fails, and any failure,
            // such as a URI that can't be opened, lands in the catch below.
            try (InputStream inputStream = getContentResolver().openInputStream(imgUri);
                 FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                MainActivity.copyStream(inputStream, fileOutputStream);
            } catch (Exception e) {
                Log.e("TAG", "Error while creating temp file", e);
                // Nothing to show: the else branch below falls back to the files folder.
                imageFile = null;
            }
            if (imageFile != null) {
                bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                // Integer division halves each side, e.g. 1081×721 becomes 540×360; filter false
                // means no smoothing when scaling.
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
                background.setImageBitmap(bitmap);

            } else {
                // Only the path is set here; nothing is decoded or shown in this case.
                imageFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);

            }
        }
    }

    /**
     * Only pos Constants.tag_gredient changes the background. Positions 0–14 pick a gradient,
     * and other positions change nothing.
     */
    private void showTemplateGallery(final int pos) {
        // The adapter gets the same pos value that the click handler below compares against.
        simpleGallery1.setAdapter(new ImageAdapterGrid(EraserActivity.this, pos));

        simpleGallery1
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // With any other pos, clicks do nothing at all, including no ad.
                        if (pos == Constants.tag_gredient) {
                            if (position == 0) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient1);
                            } else if (position == 1) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient2);

                            } else if (position == 2) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient3);

                            } else if (position == 3) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient4);

                            } else if (position == 4) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient5);

                            } else if (position == 5) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient6);

                            } else if (position == 6) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient7);

                            } else if (position == 7) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient8);

                            } else if (position == 8) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient9);

                            } else if (position == 9) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient10);

                            } else if (position == 10) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient11);

                            } else if (position == 11) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient14);

                            } else if (position == 12) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient13);

                            } else if (position == 13) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient12);

                            } else if (position == 14) {
                                effectbg.setBackgroundResource(R.drawable.bg_gradient15);

                            }
                            // Each click in this mode also asks for an interstitial: a fresh load
                            // starts and show() is called at once, which displays only an ad that
                            // has already finished loading.
                            iad.loadAd(adRequest);
                            iad.show();

                        }

                    }
                });


    }

    private void initView() {
        simpleGallery1 = findViewById(R.id.simpleGallery1);
        save = findViewById(R.id.save);
        // onClick calls saveas for any view, and this button is the only one registered with it.
        save.setOnClickListener(this);

    }

    /**
     * Sets mFileTemp1, the scratch file saveas renders into: TEMP_PHOTO_FILE_NAME in the app's
     * temp folder on external storage when mounted, otherwise in internal files storage.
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
     * Renders mlayout into mFileTemp1, copies that file to its final name so the toast can report
     * the path, restores the container's layout and asks the media scanner to index the result.
     * The interstitial and the counter increase happen even when writing fails.
     */
    public void saveas() {

        issaved = true;
        iad.loadAd(adRequest);
        iad.show();
        TEMP_PHOTO_FILE_NAME1 = "Fire_photo";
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

        // E.g. a stored count of 4 becomes 5 and the file is named Fire_photo5.JPEG; commit writes
        // synchronously, so the next save reads the new value.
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
            imageSaveFile = new File(root + "/" + getString(R.string.app_name) + "/" + TEMP_PHOTO_FILE_NAME1 + counter + ".JPEG");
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

        // Replaces the container's layout params after the manual layout call above: same size as
        // background, placed below it with a fixed 91-pixel top margin.
        RelativeLayout.LayoutParams newLayout = new RelativeLayout.LayoutParams(background.getWidth(), background.getHeight());
        newLayout.addRule(RelativeLayout.BELOW, R.id.background);
        newLayout.setMargins(0, 91, 0, 0);

        mlayout.setLayoutParams(newLayout);
        // Disabling the cache releases the captured bitmap, which isn't needed once the scratch
        // file is written.
        mlayout.setDrawingCacheEnabled(false);
        Toast.makeText(this, copied ? "Save to : " + imageSaveFile.getAbsolutePath() : "Not saved", Toast.LENGTH_SHORT).show();
        try {
            // The scan lets media apps see the new file; the callback ignores the result, and any
            // exception from the scan or the broadcast is swallowed, so the outcome already shown
            // in the toast stands.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageSaveFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            // do nothing
                        }
                    });
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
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

    public void back(View v) {
        // Uses the superclass back handling, with the same effect as the system back key.
        super.onBackPressed();
    }

    public void onClick(View v) {
        saveas();

    }
}
