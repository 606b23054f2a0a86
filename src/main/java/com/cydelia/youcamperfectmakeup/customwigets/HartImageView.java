/*
 * Adds nothing to HeartImageView; it has only the XML constructor, so it is made by inflating a
 * layout.
 */
package com.cydelia.youcamperfectmakeup.customwigets;

import android.content.Context;
import android.util.AttributeSet;

import com.github.siyamed.shapeimageview.HeartImageView;

/**
 * The heart-shaped collage slot. HeartImageView clips the picture and draws the border that
 * setBorderColor paints.
 */
public class HartImageView extends HeartImageView {

    public HartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
