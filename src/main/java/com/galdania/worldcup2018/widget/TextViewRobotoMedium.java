/*
 * TextView whose constructors all end in the three-argument one, which sets the medium sans-serif
 * family.
 */
package com.galdania.worldcup2018.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in Roboto Medium, through Android's own "sans-serif-medium" family.
 */
public class TextViewRobotoMedium extends TextView {

    public TextViewRobotoMedium(Context context) {
        this(context, null);
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The medium weight comes from the family name itself, so the style stays NORMAL; being
        // set after super, it replaces any typeface the XML applied.
        setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
}
