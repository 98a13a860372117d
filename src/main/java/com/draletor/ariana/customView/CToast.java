/*
 * Shows a short toast whose default view is replaced by a styled TextView.
 */
package com.draletor.ariana.customView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.draletor.ariana.R;
import com.draletor.ariana.helpers.FontHelper;

/**
 * The app's toast: white IRANSans text beside the app icon, centred, on the custom toast shape.
 */
public class CToast {

    public static void setToast(Context context, String text) {
        // The application context serves the toast and its view, so neither keeps a reference to
        // the calling activity.
        Context appContext = context.getApplicationContext();
        Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        TextView textView = new TextView(appContext);
        textView.setText(text);
        textView.setTextSize(12.0f);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(FontHelper.getFont(appContext));
        // The icon takes the right-hand drawable slot, one pixel from the text as set below.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ariana_icon_toast, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablePadding(1);
        textView.setBackgroundResource(R.drawable.shape_custom_toast);
        // The styled view replaces the one makeText built; makeText still supplies a Toast with
        // the short duration.
        toast.setView(textView);
        toast.show();
    }
}
