/*
 * Shows a full-screen splash layout, then after a fixed 1500 ms delay starts MainActivity and
 * closes itself.
 */
package com.cydelia.youcamperfectmakeup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.cydelia.youcamperfectmakeup.R;

public class SpleshActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splesh_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The Handler binds to the main thread's looper, so the Runnable runs on the UI thread
        // after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                /* Open the main screen once the splash delay has passed. */
                startActivity(new Intent(SpleshActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so pressing Back in
                // MainActivity does not return here.
                finish();
            }
        }, 1500);
    }

}
