/*
 * Text view that sets the regular Florentia typeface from the app assets in each of its three
 * constructors.
 */
package com.cydelia.youcamperfectmakeup.customwigets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewRegularSophiaFont extends AppCompatTextView {
    private String[] text;

    public TextViewRegularSophiaFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TextViewRegularSophiaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewRegularSophiaFont(Context context) {
        super(context);
        init();
    }

    /**
     * Runs after super in every constructor, because getContext() and setTypeface need the
     * constructed view.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Florentia-Regular-trial.ttf");
        setTypeface(tf);
    }

    /**
     * This overload takes an array rather than a CharSequence; it only keeps the array and leaves
     * the visible text as it is.
     */
    public void setText(String[] text) {
        this.text = text;
    }
}
