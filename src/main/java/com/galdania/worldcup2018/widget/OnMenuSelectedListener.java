/*
 * Single callback through which the drawer reports the tapped menu row.
 */
package com.galdania.worldcup2018.widget;

import android.view.View;

public interface OnMenuSelectedListener {
    /**
     * Called by the drawer with the tapped row and its position.
     */
    void onMenuSelected(View view, int position);
}
