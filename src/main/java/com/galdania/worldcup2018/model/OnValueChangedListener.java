/*
 * Callback taking a key and the new boolean value for it.
 */
package com.galdania.worldcup2018.model;

public interface OnValueChangedListener {
    void onValueChanged(String key, boolean newValue);
}
