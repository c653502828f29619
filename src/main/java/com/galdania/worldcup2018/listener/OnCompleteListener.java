/*
 * A single no-argument callback for signalling completion.
 */
package com.galdania.worldcup2018.listener;

public interface OnCompleteListener {
    void onComplete();
}
