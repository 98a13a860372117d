/*
 * POSTs a JSON body with OkHttp and saves the binary response to a file under the app's external
 * files directory, then passes the file path to an OnAudioDownloadFinished listener. postUrlBinary
 * names the file after the MD5 hex of the JSON plus ".mp3", empties the target directory first,
 * and broadcasts intents for empty or very small files. postUrlBinaryContact writes to a
 * caller-given name under "contacts", and when isAll is set it blocks until its callback finishes.
 * OkHttp callbacks run on a background thread, so toasts are posted to the main looper.
 */
package com.draletor.ariana.connections;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.draletor.ariana.Utils;
import com.draletor.ariana.customView.CToast;
import com.draletor.ariana.interfaces.OnAudioDownloadFinished;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class DownloadHelper {

    private static final String CONTENT_TYPE = "application/json";
    private static final MediaType JSON = MediaType.parse("application/json");
    /**
     * Shared only by postUrlBinaryContact; postUrlBinary builds a new client on every call.
     */
    private static OkHttpClient clientContact = new OkHttpClient();

    public DownloadHelper() {
    }

    /**
     * Returns right after enqueuing. The listener is called later, on OkHttp's thread, and only
     * for a successful response whose saved file is at least 300 bytes.
     */
    public static void postUrlBinary(final Context context, final String childDir, String url, final String json, final OnAudioDownloadFinished listener) throws NullPointerException {
        OkHttpClient client = new OkHttpClient();

        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-type", CONTENT_TYPE)
                .addHeader("User-Agent", "Ariana")
                .post(body)
                .build();

        Call call = client.newCall(request);
        Callback callback = new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                Log.e("log", "FAIL : " + e.getMessage());
                // Toasts must be shown from the main thread, and this callback runs on an OkHttp
                // worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CToast.setToast(context, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637\u060c \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f");
                    }
                });

            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx response is closed and dropped silently: no toast, no broadcast and no
                // listener call.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                try {

                    // The name depends only on the request JSON, so the same request always maps
                    // to the same 32-hex-digit name with ".mp3" appended.
                    String md5 = md5(json) + ".mp3";
                    File path = new File(context.getExternalFilesDir(childDir), "");
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    // Deleting every existing entry before writing leaves at most the newest
                    // download in the directory.
                    File[] files = path.listFiles();
                    if (files.length != 0) {
                        for (File f : files) {
                            f.delete();
                        }
                    }
                    final File file = new File(path, md5);
                    // writeAll streams the whole body into the file; the finally block closes the
                    // sink even if the write throws.
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    try {
                        if (response.body() != null) {
                            sink.writeAll(response.body().source());
                        }
                    } finally {
                        sink.close();
                    }
                    long fileSize = Utils.getFolderSize(file);
                    Log.e("log", "downloadedFile_SIZE :: " + fileSize);
                    // Three outcomes follow. A size of 0 broadcasts FILE_SIZE_ZERO and deletes the
                    // file on the main thread. A size from 1 to 299 broadcasts FILE_SIZE_SMALLER
                    // and keeps the file; for example, 250 bytes takes this branch. Anything
                    // larger reaches the listener.
                    if (fileSize == 0) {
                        //File size is ZERO
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent("FILE_SIZE_ZERO");
                                context.sendBroadcast(intent);
                                file.delete();
                            }
                        });
                        return;
                    } else if (fileSize < 300) {
                        Intent intent = new Intent("FILE_SIZE_SMALLER");
                        context.sendBroadcast(intent);
                        return;
                    }
                    listener.audioDownloadFinished(file.getPath());

                } catch (Exception e) {
                    // Any exception while saving, including an I/O error during the write, is only
                    // logged, and the listener is not called.
                    Log.e("log", "Errorrrrr_1 :: " + e.getMessage());
                }
            }
        };
        call.enqueue(callback); // Make the asynchronous call
    }


    /**
     * Being static synchronized, concurrent calls take turns on the class lock. With isAll the
     * lock stays held through await, so whole downloads run one after another. Without isAll the
     * method returns once the call is enqueued.
     */
    public static synchronized void postUrlBinaryContact(final Context context, String url, final String json, final OnAudioDownloadFinished listener, final String fileName, final boolean isAll) throws NullPointerException, InterruptedException {

        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-type", CONTENT_TYPE)
                .addHeader("User-Agent", "Ariana")
                .post(body)
                .build();

        // Count of one: each callback path counts down once when isAll is set, releasing the
        // single await.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        Call call = clientContact.newCall(request);
        Callback callback = new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                // The count drops before the toast is posted, so the blocked caller resumes
                // without waiting for the main thread.
                if (isAll){
                    countDownLatch.countDown();
                }
                Log.e("log", "FAIL_Contact : " + e.getMessage());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CToast.setToast(context, "\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637\u060c \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f");
                        // The ACTION_CANCEL_NOTIFICATION broadcast is sent only in the blocking
                        // isAll mode.
                        if (isAll){
                            context.sendBroadcast(new Intent("ACTION_CANCEL_NOTIFICATION"));
                        }
                    }
                });


            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    if (isAll){
                        countDownLatch.countDown();
                    }

                    return;
                }
                try {

                    Log.e("log", "FileName_Server_Contact ::::::: " + fileName);
                    File path = new File(context.getExternalFilesDir("contacts"), "");
                    // fileName is used as given, so an existing file with that name is
                    // overwritten.
                    final File file = new File(path, fileName);
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    try {
                        if (response.body() != null) {
                            sink.writeAll(response.body().source());
                        }
                    } finally {
                        sink.close();
                    }
                    // The listener runs before the count drops, so a waiting caller resumes only
                    // after the listener returns.
                    listener.audioDownloadFinished(file.getPath());
                    response.close();
                    if (isAll){
                        countDownLatch.countDown();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("log", "Errorrrrr_2 :: " + e.getMessage());
                    if (isAll){
                        // Releases the waiting caller even when saving fails, so await cannot
                        // block forever on this path.
                        countDownLatch.countDown();
                    }

                    response.close();
                }
            }
        };
        call.enqueue(callback);
        if (isAll){
            // Blocks the calling thread until the callback counts down; run on the main thread, it
            // would freeze the UI for the whole request.
            countDownLatch.await();
        }
    }


    @NonNull
    public static String md5(String input) {
        String md5 = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //Update input string in message digest
            digest.update(input.getBytes());

            //Converts message digest value in base 16 (hex)
            byte[] digest1 = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest1 : digest1) {
                // Masking with 0xFF turns the signed byte into 0–255. For example, -1 becomes
                // "ff", while 10 becomes "a" and is padded to "0a".
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aDigest1));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            md5 = hexString.toString();

        } catch (Exception e) {

        }

        return md5;
    }
}
