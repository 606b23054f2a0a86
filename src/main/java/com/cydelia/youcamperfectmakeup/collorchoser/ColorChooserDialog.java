/*
 * Builds a title-less dialog whose only content is a row of colour swatches; each swatch carries
 * its colour as its tag, and the one shared click handler reads that tag back.
 */
package com.cydelia.youcamperfectmakeup.collorchoser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * A row of colour swatches. A tap on one hands its colour to the ColorListener and closes the
 * dialog.
 */
public class ColorChooserDialog extends Dialog implements View.OnClickListener {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.BLUE, 0xFF9C27B0};
    private ColorListener colorListener;

    public ColorChooserDialog(Context context) {
        super(context);
        // Must come before setContentView; Android refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout swatches = new LinearLayout(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            // onClick unboxes this tag, so every swatch needs an Integer tag.
            swatch.setTag(color);
            swatch.setOnClickListener(this);
            // Width 0 with weight 1 splits the row evenly among the eight swatches; each is 40 dp
            // tall.
            swatches.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
        }
        setContentView(swatches);
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    @Override
    public void onClick(View view) {
        if (colorListener != null) {
            colorListener.OnColorClick(view, (Integer) view.getTag());
        }
        // Closes even when no listener is set, so a tap always ends the dialog.
        dismiss();
    }
}
