/*
 * TextView whose constructors all end in the three-argument one, which sets a bold sans-serif
 * typeface.
 */
package com.galdania.worldcup2018.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in Roboto Bold, through Android's own "sans-serif" family.
 */
public class TextViewRobotoBold extends TextView {

    public TextViewRobotoBold(Context context) {
        this(context, null);
    }

    public TextViewRobotoBold(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewRobotoBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super, so it replaces any typeface or textStyle the XML attributes applied.
        setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
    }
}
