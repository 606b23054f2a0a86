/*
 * Routes the main screen's three entries. The collage entry starts CollageActivity at once. The
 * gradient and pixelate entries first show a TedBottomPicker and act only once a picture is
 * chosen. The tapped view is captured so the picker's callback can tell which entry opened it. The
 * gradient screen gets the picture's URI as text under "ImageUri"; the pixelate screen gets the
 * picture's whole bytes under "image", read through copyStream.
 */
package com.cydelia.youcamperfectmakeup.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.cydelia.youcamperfectmakeup.R;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The main screen: one entry opens the collage maker, the other two pick a picture and open the
 * gradient background or the pixelate screen with it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.collage).setOnClickListener(this);
        findViewById(R.id.gradient).setOnClickListener(this);
        findViewById(R.id.pixelate).setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // The collage entry needs no picture, so it returns before any picker is built.
        if (view.getId() == R.id.collage) {
            startActivity(new Intent(this, CollageActivity.class));
            return;
        }
        new TedBottomPicker.Builder(this)
                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(Uri uri) {
                        // Runs later, after the user chooses; view is still the entry that was
                        // tapped, which is why it is final.
                        if (view.getId() == R.id.gradient) {
                            startActivity(new Intent(MainActivity.this, EraserActivity.class)
                                    .putExtra("ImageUri", uri.toString()));
                            return;
                        }
                        // Reading finishes before anything starts: on an IOException the error is
                        // logged and the user stays on this screen.
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                            copyStream(inputStream, bytes);
                        } catch (IOException e) {
                            Log.e("TAG", "Error while reading the picture", e);
                            return;
                        }
                        startActivity(new Intent(MainActivity.this, Pixlate.class).putExtra("image", bytes.toByteArray()));
                    }
                })
                .create()
                .show(getSupportFragmentManager());
    }

    /**
     * Copies the whole of input to output; neither is closed.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Each read may return fewer than 1024 bytes, so only bytesRead are written; a 5000-byte
        // stream goes as four full buffers and one of 904, and the loop ends when read returns -1.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
}
