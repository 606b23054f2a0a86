/*
 * Text view that applies the bold Florentia typeface from the app assets in each of its three
 * constructors.
 */
package com.cydelia.youcamperfectmakeup.customwigets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BoldFlorentia extends AppCompatTextView {
    private String[] text;

    public BoldFlorentia(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BoldFlorentia(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoldFlorentia(Context context) {
        super(context);
        init();
    }

    /**
     * Each call reads the font file from assets again; if the file is missing, createFromAsset
     * throws a RuntimeException.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Florentia-Bold-trial.ttf");
        setTypeface(tf);
    }

    /**
     * Only stores the array; the displayed text stays unchanged.
     */
    public void setText(String[] text) {
        this.text = text;
    }
}
