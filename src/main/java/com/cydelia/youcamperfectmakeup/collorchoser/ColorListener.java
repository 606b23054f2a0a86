package com.cydelia.youcamperfectmakeup.collorchoser;

import android.view.View;

public interface ColorListener {
    /**
     * Receives the clicked view and its position.
     */
    void OnColorClick(View view, int postion);
}
