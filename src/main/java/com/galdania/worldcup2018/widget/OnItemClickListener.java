/*
 * Callback pair for list rows, one for a tap and one for a long press, each given the row view and
 * its position.
 */
package com.galdania.worldcup2018.widget;

import android.view.View;

public interface OnItemClickListener {
    /**
     * view is the tapped row and position its adapter position.
     */
    void onItemClick(View view, int position);

    void onLongItemClick(View view, int position);
}
