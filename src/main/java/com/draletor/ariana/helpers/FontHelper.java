/*
 * Holds one shared Typeface loaded from the app's assets and applies it across a view tree.
 * getFont must run before applyDefaultFont, since the font field is filled only there.
 */
package com.draletor.ariana.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontHelper {

    static Typeface iranSansFont;

    /**
     * Recurses through every ViewGroup child. Each TextView, including subclasses such as Button,
     * that already has a non-null typeface gets the shared font.
     */
    public static void applyDefaultFont(View v) {

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyDefaultFont(vg.getChildAt(i));
            }
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getTypeface() != null) {
                tv.setTypeface(iranSansFont);
            }
        }

    }

    /**
     * Loads the asset font on the first call only. Later calls return the cached instance, and
     * their context is not used.
     */
    public static Typeface getFont(Context context) {

        if (iranSansFont == null)
            iranSansFont = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans.ttf");

        return iranSansFont;

    }

}
