/*
 * TextView whose constructors all end in the three-argument one, which sets plain sans-serif.
 */
package com.galdania.worldcup2018.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in Roboto Regular, through Android's own "sans-serif" family.
 */
public class TextViewRobotoRegular extends TextView {

    public TextViewRobotoRegular(Context context) {
        this(context, null);
    }

    public TextViewRobotoRegular(Context context, AttributeSet attrs) {
        // This is the default style attribute a plain TextView uses, so themed text appearance
        // still applies.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewRobotoRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super, so it replaces any typeface or textStyle the XML applied.
        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
}
