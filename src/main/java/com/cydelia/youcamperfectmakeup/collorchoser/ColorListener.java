package com.cydelia.youcamperfectmakeup.collorchoser;

import android.view.View;

public interface ColorListener {
    /**
     * Receives the clicked swatch and its colour as an ARGB int.
     */
    void OnColorClick(View view, int color);
}
