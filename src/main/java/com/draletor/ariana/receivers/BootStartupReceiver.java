/*
 * On a broadcast, starts up to three monitoring services, each only when its saved preference is
 * enabled. The SMS and call services also need the runtime permissions listed in their checks. The
 * three checks are independent, so any subset can start. Each started service receives its
 * ACTION_START action and adds a label to a running string, so that a single toast names every
 * service that started.
 */
package com.draletor.ariana.receivers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.PermissionHelper;
import com.draletor.ariana.helpers.SharedPreferencesHelper;
import com.draletor.ariana.services.CallMonitorService;
import com.draletor.ariana.services.ClipboardMonitorService;
import com.draletor.ariana.services.SMSMonitorService;

public class BootStartupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("log", "__Boot Startup__");
        // Collects one label per started service, each ending in the three-character joiner " و ".
        // It stays empty if nothing starts, and then no toast is shown.
        String log = "";

        if (PermissionHelper.hasPermission(context, Manifest.permission.RECEIVE_SMS) && PermissionHelper.hasPermission(context, Manifest.permission.READ_CONTACTS) && SharedPreferencesHelper.smsServiceEnable(context)) {
            log += "پیامک و ";
            //call smsService
            String action = SMSMonitorService.ACTION_START;

            Intent serviceIntent = new Intent(context, SMSMonitorService.class);
            serviceIntent.setAction(action);

            // From Android 8.0 an app in the background may not start a plain service, so the
            // foreground variant is used there. The started service must then call startForeground
            // within the platform's deadline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }

        // Call monitoring needs three permissions: phone state, contacts and call log.
        if (PermissionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE) && PermissionHelper.hasPermission(context, Manifest.permission.READ_CONTACTS) && PermissionHelper.hasPermission(context, Manifest.permission.READ_CALL_LOG) && SharedPreferencesHelper.callServiceEnable(context)) {
            log += "تماس و ";
            //call callService
            String action = CallMonitorService.ACTION_START;

            Intent serviceIntent = new Intent(context, CallMonitorService.class);
            serviceIntent.setAction(action);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }

        // No permission check here; only the preference decides.
        if (SharedPreferencesHelper.clipboardServiceEnable(context)) {
            log += "کلیپ\u200cبورد و ";
            //call clipboardService
            String action = ClipboardMonitorService.ACTION_START;

            Intent serviceIntent = new Intent(context, ClipboardMonitorService.class);
            serviceIntent.setAction(action);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }

        if(!log.equalsIgnoreCase("")) {
            if (log.endsWith(" و ")) {
                // Cuts the trailing joiner, so with SMS and call started, "A و B و " becomes "A و
                // B".
                log = log.substring(0, log.length() - 3);
            }
            CToast.setToast(context, "سرویس " + log + " فعال شد.");
        }
    }

}
