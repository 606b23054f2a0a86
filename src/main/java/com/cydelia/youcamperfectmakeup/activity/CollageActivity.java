/*
 * Lets the user pick one of twenty-five collage layouts from a horizontal strip, fill its image
 * slots from a bottom-sheet photo picker, recolor the border, resize the frame and save the frame
 * as a PNG. A row click sets LAYOUT_STATE, inflates the matching page into frameHolder through
 * layoutGraber, then calls inItDataSelector or shapeInItDataSelector. Those look up the page's
 * slot views, attach click handlers that call loadImage, and set IMAGE_INSTANCE. On save,
 * checkEmptyFrameForSave reads IMAGE_INSTANCE to decide which slots must hold an image before
 * saveView renders frameHolder into the file named by getFilename. LAYOUT_STATE, IMAGE_INSTANCE
 * and the slot fields are shared state, so every layout change must set LAYOUT_STATE first, swap
 * the page, and only then rewire.
 */
package com.cydelia.youcamperfectmakeup.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cydelia.youcamperfectmakeup.R;
import com.cydelia.youcamperfectmakeup.adapter.Adapter;
import com.cydelia.youcamperfectmakeup.collorchoser.ColorChooserDialog;
import com.cydelia.youcamperfectmakeup.collorchoser.ColorListener;
import com.cydelia.youcamperfectmakeup.customwigets.HartImageView;
import com.cydelia.youcamperfectmakeup.customwigets.TouchImageView;
import com.cydelia.youcamperfectmakeup.model.CollageList;
import com.cydelia.youcamperfectmakeup.recyclertouchlistener.RecyclerTouchListener;
import com.github.siyamed.shapeimageview.DiamondImageView;
import com.github.siyamed.shapeimageview.StarImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import gun0912.tedbottompicker.TedBottomPicker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a banner ad and an interstitial; the interstitial is reloaded and shown on every row click
 * and every save tap.
 */
public class CollageActivity extends AppCompatActivity {

    /**
     * Added in onResume and removed in onPause, so row clicks are handled only while the screen is
     * in the foreground.
     */
    RecyclerTouchListener onTouchListener;
    /**
     * The page currently shown inside frameHolder; layoutGraber replaces it on each layout change.
     */
    View childView;
    RecyclerView recycler;
    Adapter adapter;
    LinearLayoutManager HorizontalLayout;
    /**
     * IMAGE_INSTANCE to slot count: 0 → 2, 1 → 3, 2 → 4, 3 → 5, 4 → 6, 5 → 7, 6 → 9. It is set
     * by inItDataSelector, and to 7 (heart slots) by shapeInItDataSelector.
     */
    int IMAGE_INSTANCE;
    /**
     * Equals the clicked row position, 0 to 24. It stays 0 until a row is clicked, so startup
     * wires page_one's two slots. The color listener also reads it to pick which shape view (22,
     * 23 or 24) gets a border color.
     */
    int LAYOUT_STATE;
    /**
     * Each field holds the view found for the page that was last wired. Fields a page does not use
     * keep the views found for an earlier page.
     */
    TouchImageView img_one, img_two, img_three, img_four, img_five, img_six, img_seven, img_eight, img_nine;
    /**
     * Looked up again by each selector call, because every page carries its own view with this id.
     */
    LinearLayout layout_boarder;
    /**
     * Heart slots of pages 20 and 21; img_one_ also holds the single heart of page 22.
     */
    HartImageView img_one_, img_two_, img_three_, img_four_;
    DiamondImageView img_one_diamond;
    StarImageView img_one_starl;
    FrameLayout frameHolder;
    Bitmap bitmap;
    ImageButton btn_save, btn_color, btn_screenSize;
    public RequestManager mGlideRequestManager;
    /**
     * One request, built with the activity, is reused by the banner load and by every interstitial
     * load.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd iad;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain adView, recycler, frame and the three buttons, because the
        // lookups below expect all of them.
        setContentView(R.layout.activity_bootm_sheet);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_unit_id));
        // Loaded here so that an ad may already be ready when a row click or save first calls
        // show().
        iad.loadAd(adRequest);
        runTimePermission();
        inItView();
        // Must run after inItView, because it builds its touch listener on the recycler that
        // inItView looks up.
        implimentRecyclerViewOnClickListner();
    }

    /**
     * From API 23 on, asks for both storage permissions if either one is missing. Below 23 they
     * are granted at install from the manifest, so nothing is asked.
     */
    private void runTimePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(CollageActivity.this
                    , Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(CollageActivity.this
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(CollageActivity.this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 1000);
            }
        }
    }

    /**
     * Builds one CollageList per entry of img, in array order, storing the drawable resource id as
     * a decimal string. Row i therefore shows img[i] and, when clicked, opens the layout that
     * onRowClicked maps to position i.
     */
    private List<CollageList> prepairData() {
        List<CollageList> rowLists = new ArrayList<>();
        for (int i = 0; i < img.length; i++) {
            CollageList rs = new CollageList();
            rs.setImage(String.valueOf(img[i]));
            rowLists.add(rs);
        }
        return rowLists;
    }

    /**
     * Twenty-five thumbnails, one per position handled in onRowClicked (0 to 24). An added entry
     * would show a row whose click does nothing until a matching branch is added there.
     */
    static int img[] = {
            R.drawable.one,
            R.drawable.two,
            R.drawable.three,
            R.drawable.four,
            R.drawable.five,
            R.drawable.six,
            R.drawable.seven,
            R.drawable.eight,
            R.drawable.nine,
            R.drawable.ten,
            R.drawable.eleven,
            R.drawable.twelve,
            R.drawable.thirteen,
            R.drawable.fourteen,
            R.drawable.fifteen,
            R.drawable.sixteen,
            R.drawable.seventeen,
            R.drawable.eighteen,
            R.drawable.ninteen,
            R.drawable.twenty,
            R.drawable.twentyone,
            R.drawable.twentytwo,
            R.drawable.twentythree,
            R.drawable.twentyfour,
            R.drawable.twentyfive};

    private void inItView() {
        recycler = findViewById(R.id.recycler);
        // Tells the RecyclerView that item changes don't change its own size, so it can skip
        // relayout of itself.
        recycler.setHasFixedSize(true);
        HorizontalLayout = new LinearLayoutManager(CollageActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(HorizontalLayout);
        List<CollageList> rowListList = prepairData();
        adapter = new Adapter(CollageActivity.this, rowListList);
        recycler.setAdapter(adapter);
        // Tied to this activity's lifecycle. It is created here, before any slot can be tapped,
        // because loadImage uses it.
        mGlideRequestManager = Glide.with(CollageActivity.this);
        frameHolder = findViewById(R.id.frame);
        // Shows page_one at startup, matching LAYOUT_STATE 0, in the same inflate-then-add way as
        // layoutGraber.
        childView = getLayoutInflater().inflate(R.layout.page_one, null);
        frameHolder.addView(childView);
        // Runs after addView, because findViewById only finds ids already in the activity's view
        // tree. With LAYOUT_STATE 0 it wires img_one and img_two and sets IMAGE_INSTANCE 0.
        inItDataSelector();
        btn_save = findViewById(R.id.btn_save);
        btn_color = findViewById(R.id.btn_color);
        btn_screenSize = findViewById(R.id.btn_screenSize);

        btn_screenSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameSize();
            }
        });
        btn_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog dialog = new ColorChooserDialog(CollageActivity.this);
                // Places the color picker at the top of the screen so the frame below stays
                // visible.
                dialog.getWindow().setGravity(Gravity.TOP);
                dialog.setColorListener(new ColorListener() {
                    @Override
                    public void OnColorClick(View v, int color) {
                        // Turns the ARGB int into hex and back. For example, 0xFFFF0000 gives
                        // "ffff0000", and "#ffff0000" parses to the same opaque red.
                        String col = Integer.toHexString(color);
                        frameHolder.setBackgroundColor(Color.parseColor("#" + col));
                        layout_boarder.setBackgroundColor(Color.parseColor("#" + col));
                        // Only the single-shape pages draw a border in their shape view: 22 uses
                        // the heart view, 23 the diamond, 24 the star.
                        if (LAYOUT_STATE == 22) {
                            img_one_.setBorderColor(Color.parseColor("#" + col));
                        } else if (LAYOUT_STATE == 23) {
                            img_one_diamond.setBorderColor(Color.parseColor("#" + col));
                        } else if (LAYOUT_STATE == 24) {
                            img_one_starl.setBorderColor(Color.parseColor("#" + col));
                        }
                    }
                });
                dialog.show();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is reloaded and shown before the slot check, so it appears even
                // when nothing gets saved.
                iad.loadAd(adRequest);
                iad.show();
                // From API 23 on, saving needs both permissions. If either is missing, the tap
                // only asks for them and saves nothing; the user has to tap save again.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(CollageActivity.this
                            , Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(CollageActivity.this
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        checkEmptyFrameForSave();
                    } else {
                        ActivityCompat.requestPermissions(CollageActivity.this,
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                }, 1000);
                    }
                } else {
                    checkEmptyFrameForSave();
                }
            }
        });
    }

    /**
     * Renders frameHolder, with all its slots and border, through its drawing cache, writes it as
     * PNG and tells the media scanner about the file. Any exception in the write, for example a
     * null cache bitmap or a failed file open, is caught and reported as "Not saved".
     */
    private void saveView() {
        frameHolder.setDrawingCacheEnabled(true);
        bitmap = frameHolder.getDrawingCache();
        // Resolved before the try, so the Collage folder is created even when the write later
        // fails.
        String file = getFilename();
        try {
            // try-with-resources closes the stream before the scan broadcast, so the scanner sees
            // the finished file.
            try (FileOutputStream ostream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            }
            frameHolder.invalidate();
            // Asks the media scanner to index the saved file so that it shows up in galleries.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file))));
            Toast.makeText(this, "Saved in /sdcard/Collage/", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Not saved", Toast.LENGTH_SHORT).show();
        } finally {
            // Runs on success and on failure, so the cache is turned off again after every
            // attempt.
            frameHolder.setDrawingCacheEnabled(false);
        }
    }

    /**
     * A save needs every TouchImageView slot of the current page to hold a drawable. For example,
     * IMAGE_INSTANCE 2 checks img_one to img_four. Shape slots (img_one_ and the diamond and star
     * views) are not checked. IMAGE_INSTANCE 7 checks the heart slots of page 20 (four) or 21
     * (two). Any other IMAGE_INSTANCE value neither saves nor shows a toast.
     */
    private void checkEmptyFrameForSave() {
        // Each branch checks exactly the slots that the matching selector level wired.
        if (IMAGE_INSTANCE == 0) {
            if (img_one.getDrawable() != null && img_two.getDrawable() != null) {
                saveView();
            } else {
                Toast.makeText(this, "make it first ", Toast.LENGTH_SHORT).show();
            }
        } else if (IMAGE_INSTANCE == 1) {
            if (img_one.getDrawable() != null && img_two.getDrawable() != null && img_three.getDrawable() != null) {
                saveView();
            } else {
                Toast.makeText(this, "make it first ", Toast.LENGTH_SHORT).show();
            }

        } else if (IMAGE_INSTANCE == 2) {
            if (img_one.getDrawable() != null && img_two.getDrawable() != null && img_three.getDrawable() != null
                    && img_four.getDrawable() != null) {
                saveView();
            } else {
                Toast.makeText(this, "make it first ", Toast.LENGTH_SHORT).show();
            }
        } else if (IMAGE_INSTANCE == 3) {
            if (img_one.getDrawable() != null && img_two.getDrawable() != null && img_three.getDrawable() != null
                    && img_four.getDrawable() != null && img_five.getDrawable() != null) {
                saveView();
            } else {
                Toast.makeText(this, "make it first ", Toast.LENGTH_SHORT).show();
            }
        } else if (IMAGE_INSTANCE == 4) {
            if (img_one.getDrawable() != null && img_two.getDrawable() != null && img_three.getDrawable() != null
                    && img_four.getDrawable() != null && img_five.getDrawable() != null && img_six.getDrawable() != null) {
                saveView();
            } else {
                Toast.makeText(this, "make it first ", Toast.LENGTH_SHORT).show();
            }
        } else if (IMAGE_INSTANCE == 5) {
            if (img_one.getDrawable() != null && img_two.getDrawable() != null && img_three.getDrawable() != null
                    && img_four.getDrawable() != null && img_five.getDrawable() != null && img_six.getDrawable() != null
                    && img_seven.getDrawable() != null) {
                saveView();
            } else {
                Toast.makeText(this, "make it first ", Toast.LENGTH_SHORT).show();
            }
        } else if (IMAGE_INSTANCE == 6) {
            if (img_one.getDrawable() != null && img_two.getDrawable() != null && img_three.getDrawable() != null
                    && img_four.getDrawable() != null && img_five.getDrawable() != null && img_six.getDrawable() != null
                    && img_seven.getDrawable() != null && img_eight.getDrawable() != null && img_nine.getDrawable() != null) {
                saveView();
            } else {
                Toast.makeText(this, "make it first ", Toast.LENGTH_SHORT).show();
            }
        } else if (IMAGE_INSTANCE == 7) {
            // && binds tighter than ||, so this reads one && two && (LAYOUT_STATE 21 || (three &&
            // four)). Page 21 therefore needs only two hearts; page 20 needs all four.
            if (img_one_.getDrawable() != null && img_two_.getDrawable() != null && (LAYOUT_STATE == 21
                    || img_three_.getDrawable() != null && img_four_.getDrawable() != null)) {
                saveView();
            } else {
                Toast.makeText(this, "make it first ", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Maps each row position to a layout. The order in each branch matters: LAYOUT_STATE is set
     * first because the selectors branch on it, and layoutGraber runs before the selector so the
     * new page's ids can be found.
     */
    private void implimentRecyclerViewOnClickListner() {
        onTouchListener = new RecyclerTouchListener(CollageActivity.this, recycler);
        onTouchListener.setClickable(new RecyclerTouchListener.OnRowClickListener() {
            @Override
            public void onRowClicked(View view, int position) {
                // Every row click reloads and shows the interstitial before switching the layout.
                iad.loadAd(adRequest);
                iad.show();
                if (position == 0) {
                    LAYOUT_STATE = 0;
                    layoutGraber(R.layout.page_one);
                    inItDataSelector();

                } else if (position == 1) {
                    LAYOUT_STATE = 1;
                    layoutGraber(R.layout.page_two);
                    inItDataSelector();
                } else if (position == 2) {
                    LAYOUT_STATE = 2;
                    layoutGraber(R.layout.page_three);
                    inItDataSelector();
                } else if (position == 3) {
                    LAYOUT_STATE = 3;
                    layoutGraber(R.layout.page_four);
                    inItDataSelector();
                } else if (position == 4) {
                    LAYOUT_STATE = 4;
                    layoutGraber(R.layout.page_five);
                    inItDataSelector();
                } else if (position == 5) {
                    LAYOUT_STATE = 5;
                    layoutGraber(R.layout.page_six);
                    inItDataSelector();
                } else if (position == 6) {
                    LAYOUT_STATE = 6;
                    layoutGraber(R.layout.page_seven);
                    inItDataSelector();
                } else if (position == 7) {
                    LAYOUT_STATE = 7;
                    layoutGraber(R.layout.page_eight);
                    inItDataSelector();
                } else if (position == 8) {
                    LAYOUT_STATE = 8;
                    layoutGraber(R.layout.page_nine);
                    inItDataSelector();
                } else if (position == 9) {
                    LAYOUT_STATE = 9;
                    layoutGraber(R.layout.page_ten);
                    inItDataSelector();
                } else if (position == 10) {
                    LAYOUT_STATE = 10;
                    layoutGraber(R.layout.page_elevan);
                    inItDataSelector();
                } else if (position == 11) {
                    LAYOUT_STATE = 11;
                    layoutGraber(R.layout.page_twelve);
                    inItDataSelector();
                } else if (position == 12) {
                    LAYOUT_STATE = 12;
                    layoutGraber(R.layout.page_thirteen);
                    inItDataSelector();
                } else if (position == 13) {
                    LAYOUT_STATE = 13;
                    layoutGraber(R.layout.page_fourtheen);
                    inItDataSelector();
                } else if (position == 14) {
                    LAYOUT_STATE = 14;
                    layoutGraber(R.layout.fifteen);
                    inItDataSelector();
                } else if (position == 15) {
                    LAYOUT_STATE = 15;
                    layoutGraber(R.layout.sixteen);
                    inItDataSelector();
                } else if (position == 16) {
                    LAYOUT_STATE = 16;
                    layoutGraber(R.layout.seventeenn);
                    inItDataSelector();
                } else if (position == 17) {
                    LAYOUT_STATE = 17;
                    layoutGraber(R.layout.eighteen);
                    inItDataSelector();
                } else if (position == 18) {
                    LAYOUT_STATE = 18;
                    layoutGraber(R.layout.ninteen);
                    inItDataSelector();
                } else if (position == 19) {
                    LAYOUT_STATE = 19;
                    layoutGraber(R.layout.twenty);
                    inItDataSelector();
                } else if (position == 20) {
                    LAYOUT_STATE = 20;
                    layoutGraber(R.layout.twentyone);
                    // Pages 20 and 21 use heart-shaped slots only. They are wired by
                    // shapeInItDataSelector, which sets IMAGE_INSTANCE to 7.
                    shapeInItDataSelector();
                } else if (position == 21) {
                    LAYOUT_STATE = 21;
                    layoutGraber(R.layout.twentytwo);
                    shapeInItDataSelector();
                } else if (position == 22) {
                    LAYOUT_STATE = 22;
                    layoutGraber(R.layout.twentythree);
                    inItDataSelector();
                } else if (position == 23) {
                    LAYOUT_STATE = 23;
                    layoutGraber(R.layout.twentyfour);
                    inItDataSelector();
                } else if (position == 24) {
                    LAYOUT_STATE = 24;
                    layoutGraber(R.layout.twentyfive);
                    inItDataSelector();
                }

            }

            // Only row clicks are handled; clicks on views inside a row do nothing.
            @Override
            public void onIndependentViewClicked(View view, int independentViewID, int position) {
            }
        });
    }

    /**
     * Always sets IMAGE_INSTANCE to 7, so the save check looks at heart slots. It is only called
     * for pages 20 and 21, so img_one_ is always looked up here.
     */
    private void shapeInItDataSelector() {
        IMAGE_INSTANCE = 7;
        layout_boarder = findViewById(R.id.layout_boarder);
        if (LAYOUT_STATE == 20 || LAYOUT_STATE == 21) {
            img_one_ = findViewById(R.id.img_one_);
        }
        img_two_ = findViewById(R.id.img_two_);
        img_one_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadImage only opens the picker and returns, so this rewiring runs before the
                // user has picked anything. It finds the same ids again on the current page and
                // sets the same listeners.
                loadImage(img_one_);
                shapeInItDataSelector();
            }
        });
        img_two_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadImage(img_two_);
                shapeInItDataSelector();
            }
        });
        // Page 20 has four hearts and page 21 has two, so only page 20 wires the third and fourth
        // slots.
        if (LAYOUT_STATE == 20) {
            img_three_ = findViewById(R.id.img_three_);
            img_four_ = findViewById(R.id.img_four_);
            img_three_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadImage(img_three_);
                    shapeInItDataSelector();
                }
            });
            img_four_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadImage(img_four_);
                    shapeInItDataSelector();
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the removal in onPause, so the listener is registered once per foreground
        // period.
        recycler.addOnItemTouchListener(onTouchListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        recycler.removeOnItemTouchListener(onTouchListener);
    }

    /**
     * Removes the previous page, so later findViewById calls only see the new page's ids. The
     * frame keeps any size set by params.
     */
    private void layoutGraber(int layout) {
        childView = getLayoutInflater().inflate(layout, null);
        frameHolder.removeAllViews();
        frameHolder.addView(childView);
    }

    /**
     * Nested levels add slots and raise IMAGE_INSTANCE; the deepest level reached sets its final
     * value. Worked trace for LAYOUT_STATE 9: the else branch gives 1, the first list gives 2, the
     * second gives 3, the third gives 4, and 9 is not 18 or 19, so it stays 4 with six slots.
     * Pages 1, 2, 5, 6 and 10 match no list and keep 1 with three slots.
     */
    private void inItDataSelector() {
        layout_boarder = findViewById(R.id.layout_boarder);
        if (LAYOUT_STATE == 0) {
            IMAGE_INSTANCE = 0;
            img_one = findViewById(R.id.img_one);
            img_two = findViewById(R.id.img_two);
            img_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadImage(img_one);
                }
            });
            // Tapping img_two or img_three reruns this method after opening the picker. It rewires
            // the same page, since LAYOUT_STATE has not changed.
            img_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadImage(img_two);
                    inItDataSelector();
                }
            });
        } else {
            IMAGE_INSTANCE = 1;
            img_one = findViewById(R.id.img_one);
            img_two = findViewById(R.id.img_two);
            img_three = findViewById(R.id.img_three);
            img_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadImage(img_one);
                }
            });
            img_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadImage(img_two);
                    inItDataSelector();
                }
            });
            img_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadImage(img_three);
                    inItDataSelector();
                }
            });
            // Pages with at least four slots. Pages 22 to 24 stop at this level and keep
            // IMAGE_INSTANCE 2, plus one shape slot that is not part of the save check.
            if (LAYOUT_STATE == 3 || LAYOUT_STATE == 4 || LAYOUT_STATE == 7 || LAYOUT_STATE == 8 || LAYOUT_STATE == 9 || LAYOUT_STATE == 11 || LAYOUT_STATE == 12 || LAYOUT_STATE == 13 || LAYOUT_STATE == 14 || LAYOUT_STATE == 15 || LAYOUT_STATE == 16 || LAYOUT_STATE == 17 || LAYOUT_STATE == 18 || LAYOUT_STATE == 19 || LAYOUT_STATE == 22 || LAYOUT_STATE == 23 || LAYOUT_STATE == 24) {
                IMAGE_INSTANCE = 2;
                img_four = findViewById(R.id.img_four);
                img_four.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadImage(img_four);
                    }
                });
                // In pages 22 to 24, R.id.img_one_ goes to a field of a different view class per
                // page. The field's class must match the view class declared in that page's layout.
                if (LAYOUT_STATE == 22) {
                    img_one_ = findViewById(R.id.img_one_);
                    img_one_.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadImage(img_one_);
                        }
                    });
                } else if (LAYOUT_STATE == 23) {
                    img_one_diamond = findViewById(R.id.img_one_);
                    img_one_diamond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadImage(img_one_diamond);
                        }
                    });

                } else if (LAYOUT_STATE == 24) {
                    img_one_starl = findViewById(R.id.img_one_);
                    img_one_starl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadImage(img_one_starl);
                        }
                    });
                }
                // Pages with at least five slots.
                if (LAYOUT_STATE == 3 || LAYOUT_STATE == 4 || LAYOUT_STATE == 9 || LAYOUT_STATE == 12 || LAYOUT_STATE == 14 || LAYOUT_STATE == 16 || LAYOUT_STATE == 17 || LAYOUT_STATE == 18 || LAYOUT_STATE == 19) {
                    IMAGE_INSTANCE = 3;
                    img_five = findViewById(R.id.img_five);
                    img_five.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadImage(img_five);
                        }
                    });
                    // Pages with at least six slots: 9, 17, 18 and 19.
                    if (LAYOUT_STATE == 9 || LAYOUT_STATE == 17 || LAYOUT_STATE == 18 || LAYOUT_STATE == 19) {
                        IMAGE_INSTANCE = 4;
                        img_six = findViewById(R.id.img_six);
                        img_six.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadImage(img_six);
                            }
                        });

                        // Pages with at least seven slots: 18 and 19.
                        if (LAYOUT_STATE == 18 || LAYOUT_STATE == 19) {
                            IMAGE_INSTANCE = 5;
                            img_seven = findViewById(R.id.img_seven);
                            img_seven.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadImage(img_seven);
                                }
                            });
                            // Only page 19 goes from seven slots to nine, which is why it wires
                            // two slots in one step.
                            if (LAYOUT_STATE == 19) {
                                IMAGE_INSTANCE = 6;
                                img_eight = findViewById(R.id.img_eight);
                                img_nine = findViewById(R.id.img_nine);
                                img_eight.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadImage(img_eight);
                                    }
                                });
                                img_nine.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadImage(img_nine);
                                    }
                                });
                            }

                        }

                    }
                }
            }
        }

    }

    /**
     * Takes any ImageView, so the touch, heart, diamond and star slot views all go through the
     * same picker path. The picker is shown as a fragment and reports the chosen image URI
     * asynchronously.
     */
    private void loadImage(final ImageView imageView) {
        new TedBottomPicker.Builder(CollageActivity.this)
                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(final Uri uri) {
                        // Posting to the view's queue runs the Glide load on the UI thread, after
                        // any pending work for that view. Glide decodes the image as a bitmap and
                        // sets it into the slot.
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                mGlideRequestManager.load(uri)
                                        .asBitmap()
                                        .into(imageView);
                            }
                        });
                    }
                })
                .create()
                .show(getSupportFragmentManager());
    }

    /**
     * Opens a dialog at the top of the screen with five size presets. Each tap resizes the frame
     * at once, and the dialog stays open until the user closes it.
     */
    private void frameSize() {
        Dialog dialog = new Dialog(CollageActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_save_bitmap);
        dialog.getWindow().setGravity(Gravity.TOP);//display top
        ImageView frame_one = dialog.findViewById(R.id.frame_one);
        ImageView frame_two = dialog.findViewById(R.id.frame_two);
        ImageView frame_three = dialog.findViewById(R.id.frame_three);
        ImageView frame_four = dialog.findViewById(R.id.frame_four);
        ImageView frame_five = dialog.findViewById(R.id.frame_five);
        frame_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDimension returns pixels as a float and the cast truncates, so 300.75 px
                // becomes 300. Height is passed first, matching params' parameter order.
                params((int) getResources().getDimension(R.dimen.frame_one_height), (int) getResources().getDimension(R.dimen.frame_one_width));
            }
        });
        frame_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params((int) getResources().getDimension(R.dimen.frame_two_height), (int) getResources().getDimension(R.dimen.frame_two_width));
            }
        });
        frame_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params((int) getResources().getDimension(R.dimen.frame_three_height), (int) getResources().getDimension(R.dimen.frame_three_width));
            }
        });
        frame_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params((int) getResources().getDimension(R.dimen.frame_four_height), (int) getResources().getDimension(R.dimen.frame_four_width));
            }
        });
        frame_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params((int) getResources().getDimension(R.dimen.frame_five_height), (int) getResources().getDimension(R.dimen.frame_five_width));
            }
        });
        dialog.show();
    }

    /**
     * Writes the new size into frameHolder's existing layout params, then asks for a new layout,
     * because changing the fields alone does not re-measure the view.
     */
    private void params(int hight, int width) {
        frameHolder.getLayoutParams().height = hight;
        frameHolder.getLayoutParams().width = width;
        frameHolder.requestLayout();
    }

    /**
     * Creates the folder on first use. The name is the current time in milliseconds, e.g.
     * "/sdcard/Collage/<millis>.png", so two saves within the same millisecond share one name.
     */
    private String getFilename() {
        // A fixed path; getAbsolutePath drops the trailing slash, giving "/sdcard/Collage". The
        // mkdirs result is not checked, so a folder that can't be created surfaces as a failed
        // write, caught in saveView.
        File file = new File("/sdcard/Collage/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
    }
}
