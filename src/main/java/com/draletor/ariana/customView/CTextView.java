/*
 * Sets the shared typeface from FontHelper when inflated; only the XML constructor exists, so it
 * is built from layouts.
 */
package com.draletor.ariana.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.draletor.ariana.helpers.FontHelper;

/**
 * A TextView in the app's font, IRANSans.
 */
public class CTextView extends TextView {

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontHelper.getFont(context));
    }
}
