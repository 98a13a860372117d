package com.draletor.ariana.customView;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.draletor.ariana.R;
import com.draletor.ariana.helpers.FontHelper;

/**
 * The app's toast: white IRANSans text beside the app icon, centred, on the custom toast shape.
 */
public class CToast {

    public static void setToast(Context context, String text) {
        Context appContext = context.getApplicationContext();
        Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        View view = toast.getView();
        TextView textView = (TextView) view.findViewById(android.R.id.message);
        textView.setTextSize(12.0f);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(FontHelper.getFont(appContext));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ariana_icon_toast, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablePadding(1);
        view.setBackgroundResource(R.drawable.shape_custom_toast);
        toast.show();
    }
}
