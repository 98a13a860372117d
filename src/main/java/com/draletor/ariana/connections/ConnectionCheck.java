package com.draletor.ariana.connections;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Network state, and the dialog shown when the server cannot be reached.
 */
public class ConnectionCheck {

    public static boolean isConnectToNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells the user that the service could not be reached. A fragment that is no longer attached
     * passes a null activity; then there is nothing to show the dialog on.
     */
    public static void showConnectServiceDialog(Activity activity) {
        if (activity == null || activity.isFinishing())
            return;
        new MaterialDialog.Builder(activity)
                .content("ارتباط با سرور برقرار نشد. اتصال اینترنت خود را بررسی کنید.")
                .positiveText("باشه")
                .show();
    }
}
