/*
 * Downloads a spoken audio clip of each name from Utils.fetchContacts, in a male and a female
 * voice, into the app's external "contacts" folder. Progress shows in a foreground notification
 * and, when a call screen context exists, in a progress dialog. onStartCommand prepares the
 * notification, starts a DownloadContacts task and registers a receiver that cancels that task on
 * ACTION_CANCEL_NOTIFICATION. The task skips names whose files already exist and sends
 * DL_CONTACTS_* broadcasts at each stage. A finished run then deletes cached files that match no
 * current contact.
 */
package com.draletor.ariana.services;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.draletor.ariana.R;
import com.draletor.ariana.Utils;
import com.draletor.ariana.activities.CallActivity;
import com.draletor.ariana.connections.DownloadHelper;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.helpers.ConnectionHelper;
import com.draletor.ariana.interfaces.OnAudioDownloadFinished;
import com.draletor.ariana.models.DownloadMediaRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadContactsService extends Service {

    /**
     * Sent by the notification's stop action and by the dialog's stop paths; the receiver
     * registered in onStartCommand cancels the running task when it arrives.
     */
    public static final String ACTION_CANCEL_NOTIFICATION = "ACTION_CANCEL_NOTIFICATION";
    /**
     * Passed to every postUrlBinaryContact call; onCreate gives it an empty callback, so a
     * finished download triggers nothing in this service.
     */
    private OnAudioDownloadFinished listener;
    private NotificationCompat.Builder builder;
    /**
     * Built only when CallActivity.callContext is non-null, so every use checks it for null first.
     */
    private ProgressDialog pDialog;
    /**
     * Every startForeground call uses this same id, so each progress update replaces the one
     * notification instead of adding another.
     */
    private int notificationId = 301;
    private BroadcastReceiver callCancelNotificationReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        if (listener == null)
            listener = new OnAudioDownloadFinished() {
                @Override
                public void audioDownloadFinished(String result) throws IOException {

                }
            };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A dialog needs the call screen's context; without it, only the notification shows
        // progress.
        if (CallActivity.callContext != null)
            pDialog = new ProgressDialog(CallActivity.callContext);

        // Stays null when the action is not DOWNLOAD_CONTACTS, including the null intent of a
        // START_STICKY restart; the receiver then cancels nothing.
        DownloadContacts downloadContacts = null;
        if (intent != null && intent.getAction() != null)
            if (intent.getAction().equals("DOWNLOAD_CONTACTS")) {
                // Must run before execute(), because onPreExecute runs inside execute() on this
                // thread and reads builder at once.
                setNotificationDownload(this);
                downloadContacts = new DownloadContacts(this);
                downloadContacts.execute();
            }

        // Copied to a final local so the receiver captures the task started by this call.
        final DownloadContacts runningDownload = downloadContacts;
        // The notification's stop action and the dialog both send ACTION_CANCEL_NOTIFICATION.
        // cancel(true) also interrupts the worker thread. The receiver of an earlier start is
        // replaced, so onDestroy unregisters the only one left.
        if (callCancelNotificationReceiver != null)
            unregisterReceiver(callCancelNotificationReceiver);
        callCancelNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ACTION_CANCEL_NOTIFICATION))
                    if (runningDownload != null)
                        runningDownload.cancel(true);
            }
        };
        registerReceiver(callCancelNotificationReceiver, new IntentFilter(ACTION_CANCEL_NOTIFICATION));
        // START_STICKY makes the system recreate the service after it is killed and call this
        // method again with a null intent.
        return START_STICKY;
    }

    /**
     * Fills the shared builder with a download notification in the ARIANA_NOTIFICATION_CHANNEL_ID
     * channel, with a stop action; nothing is posted until the task calls startForeground.
     */
    private void setNotificationDownload(Context c) {
        Intent playIntent = new Intent(c, CallActivity.class);
        playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent.getActivity(c, 0, playIntent, 0);
        // This intent is sent immediately by sendBroadcast and also wrapped as the stop action's
        // PendingIntent; FLAG_UPDATE_CURRENT refreshes any earlier pending broadcast for it.
        Intent broadcastIntent = new Intent(ACTION_CANCEL_NOTIFICATION);
        c.sendBroadcast(broadcastIntent);
        PendingIntent end = PendingIntent.getBroadcast(c, 0,
                broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(getApplicationContext(), "ARIANA_NOTIFICATION_CHANNEL_ID")
                .setContentTitle("")
                .setContentText("در حال دانلود مخاطبین لطفا صبر کنید...")
                .setSmallIcon(R.mipmap.notification)
                .setColor(getApplicationContext().getResources().getColor(R.color.material_drawer_background))
                .setColorized(true)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .addAction(R.mipmap.notification, "توقف دانلود", end);

    }

    /**
     * Builds one audio request for a contact from a fixed app tag, the voice name (Male1 or
     * Female1), and text made of a fixed prefix followed by the contact name.
     */
    private DownloadMediaRequest createRequestContacts(String voiceGender, String contactName) {
        return ConnectionHelper.createRequestContact("ArianaApp_Call", voiceGender, "!@__+uqq\u200cq~%_+=" + "مخاطبتماس از " + contactName, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (callCancelNotificationReceiver != null)
            unregisterReceiver(callCancelNotificationReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private File[] listFromFile(Context c) {
        File file = new File(c.getExternalFilesDir("contacts"), "");
        return file.listFiles();
    }

    /**
     * Runs the download loop off the main thread. As an inner class it uses the service's builder,
     * pDialog and listener.
     */
    @SuppressLint("StaticFieldLeak")
    public class DownloadContacts extends AsyncTask<Void, Void, Void> {
        Context c;
        /**
         * Advances twice per contact, whether files were downloaded or already cached. Halved, it
         * gives contacts done: after three contacts it is 6, so progress shows 3.
         */
        int counterProgress;

        DownloadContacts(Context c) {
            this.c = c;
        }

        /**
         * Runs on the UI thread in place of onPostExecute after cancel(), so a cancelled run does
         * no stale-file cleanup. stopForeground(true) also removes the notification.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            Log.e("log", "onCancelled()");
            stopForeground(true);
            // Any exception from dismissing is ignored, so the cancel broadcast below still goes
            // out.
            try {
                if (pDialog != null)
                    if (pDialog.isShowing())
                        pDialog.dismiss();
            } catch (Exception e) {
            }
            Intent localIntent = new Intent("DL_CONTACTS_Cancel");
            c.sendBroadcast(localIntent);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The maximum is the contact count at this moment; the list is fetched again in the
            // loop and in onPostExecute.
            builder.setProgress(Utils.fetchContacts(DownloadContactsService.this).size(), 0, false);
            // Because this runs inside execute(), the service is in the foreground before
            // doInBackground starts.
            startForeground(notificationId, builder.build());
            if (pDialog != null) {
                pDialog.setMessage("در حال دانلود مخاطبین لطفا صبر کنید...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(Utils.fetchContacts(DownloadContactsService.this).size());
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                // Cancelling the dialog, which setCancelable(true) allows, and the stop button
                // both broadcast ACTION_CANCEL_NOTIFICATION, so each stop goes through the
                // service's receiver.
                pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Intent broadcastIntent = new Intent(ACTION_CANCEL_NOTIFICATION);
                        c.sendBroadcast(broadcastIntent);
                    }
                });
                pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "توقف دانلود", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent broadcastIntent = new Intent(ACTION_CANCEL_NOTIFICATION);
                        c.sendBroadcast(broadcastIntent);
                    }
                });
                pDialog.show();
            }
            Intent localIntent = new Intent("DL_CONTACTS_onPreExecute");
            c.sendBroadcast(localIntent);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            File file = new File(c.getExternalFilesDir("contacts"), "");
            if (!file.exists())
                file.mkdir();
            counterProgress = 0;
            // isCancelled is checked at the start of each contact. An InterruptedException that
            // cancel(true) causes in a download is caught, and the loop ends at the next check.
            for (String contact : Utils.fetchContacts(c)) {
                if (isCancelled())
                    break;
                DownloadMediaRequest maleRequest = createRequestContacts("Male1", contact);
                DownloadMediaRequest femaleRequest = createRequestContacts("Female1", contact);
                // A file name is the voice name plus this hash of the contact name, so the same
                // name always maps to the same file and onPostExecute can rebuild the list.
                String nameHash = DownloadHelper.md5(contact);
                File maleFile = new File(c.getExternalFilesDir("contacts"), "Male1" + nameHash + ".mp3");
                File femaleFile = new File(c.getExternalFilesDir("contacts"), "Female1" + nameHash + ".mp3");
                // An existing file skips the request, so later runs fetch only new contacts; the
                // counter still advances.
                if (!maleFile.exists())
                    try {
                        // The file name passed here must equal maleFile's name, or the exists
                        // check above never finds the saved clip.
                        DownloadHelper.postUrlBinaryContact(c, "https://api.voice-service.example/CloudService/ReadText/", new Gson().toJson(maleRequest), listener, "Male1" + nameHash + ".mp3", true);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                counterProgress++;
                if (!femaleFile.exists())
                    try {
                        DownloadHelper.postUrlBinaryContact(c, "https://api.voice-service.example/CloudService/ReadText/", new Gson().toJson(femaleRequest), listener, "Female1" + nameHash + ".mp3", true);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                counterProgress++;
                if (pDialog != null)
                    pDialog.setProgress(counterProgress / 2);
                // A failed builder update is ignored so it cannot stop the loop.
                try {
                    builder.setProgress(Utils.fetchContacts(c).size(), counterProgress / 2, false);
                } catch (Exception e) {

                }
                // Reposting with the same id refreshes the foreground notification with the new
                // progress.
                startForeground(notificationId, builder.build());
                // Sent once per contact, with no extras, so listeners know to refresh.
                Intent localIntent = new Intent("DL_CONTACTS_doInBackground");
                c.sendBroadcast(localIntent);
                Log.e("log", "counterProgress ::::::::: " + counterProgress);
            }
            return null;
        }

        /**
         * Runs on the UI thread only after a loop that was not cancelled: it closes the dialog,
         * posts a finished notification and then deletes stale files.
         */
        @Override
        protected void onPostExecute(Void result) {
            try {
                if (pDialog != null)
                    if (pDialog.isShowing())
                        pDialog.dismiss();
            } catch (Exception e) {
            }
            Intent localIntent = new Intent("DL_CONTACTS_onPostExecute");
            c.sendBroadcast(localIntent);
            CToast.setToast(c, "دانلود مخاطبین پایان یافت");
            // A maximum of 0 removes the progress bar from the final notification.
            builder.setProgress(0, 0, false);
            builder.setContentText("اتمام دانلود مخاطبین");
            if (pDialog != null)
                pDialog.setProgress(0);
            startForeground(notificationId, builder.build());
            // Leaves the foreground state but keeps the final notification posted just above.
            stopForeground(false);

            counterProgress = 0;
            List<String> fileNames = new ArrayList<>();
            List<String> femaleFileNames = new ArrayList<>();

            for (String contact : Utils.fetchContacts(c)) {
                String nameHash = DownloadHelper.md5(contact);
                fileNames.add("Male1" + nameHash + ".mp3");
                femaleFileNames.add("Female1" + nameHash + ".mp3");
            }
            // Male names, then female: together they are every file name to keep.
            fileNames.addAll(femaleFileNames);

            // Remove cached audio files of contacts that no longer exist
            for (File file : listFromFile(c)) {
                // Matching is by exact file name, so any other file in the folder is deleted too.
                if (!fileNames.contains(file.getName())) {
                    File fileDel = new File(c.getExternalFilesDir("contacts"), file.getName());
                    Log.e("log", "fileDel :: " + fileDel.getName());
                    fileDel.delete();
                }
            }
        }
    }
}
