/*
 * Runs DownloadHelper.postUrlBinary from a background task with an empty child directory name. Any
 * result comes through the listener, and the task itself always returns null.
 */
package com.draletor.ariana.connections;

import android.content.Context;
import android.os.AsyncTask;

import com.draletor.ariana.interfaces.OnAudioDownloadFinished;

public class DownloadAsync extends AsyncTask<Void, Void, Void> {

    final OnAudioDownloadFinished listener;
    Context context;
    String json;
    String url;

    public DownloadAsync(String url, Context context, String json, OnAudioDownloadFinished listener) {
        this.url = url;
        this.context = context;
        this.json = json;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... objects) {
        DownloadHelper.postUrlBinary(context, "", url, json, listener);
        return null;
    }

}
