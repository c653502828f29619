/*
 * A callback for a click on an item, receiving the clicked view and its position.
 */
package com.galdania.worldcup2018.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
