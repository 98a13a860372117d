/*
 * Drives the single MediaPlayer returned by Constants.getMediaPlayer(). Each prepare call resets
 * that player and loads a new source, so starting new audio stops whatever it was playing. Only
 * the first method resets the player automatically when playback completes.
 */
package com.draletor.ariana.helpers;

import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerHelper {

    private static int count = 1;

    public static MediaPlayer createAndPrepareMediaPlayer(String path, int streamType) throws IOException {

        MediaPlayer mediaPlayer = Constants.getMediaPlayer();

        // reset returns the player to the Idle state, which setDataSource requires. Reusing it
        // without reset would throw an IllegalStateException.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(path);
        mediaPlayer.setAudioStreamType(streamType);
        // prepare is synchronous and blocks the calling thread until the source is ready or an
        // IOException is thrown.
        mediaPlayer.prepare();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MediaPlayerHelper.resetMediaPlayer();
            }
        });
        return mediaPlayer;

    }

    /**
     * Same setup without a completion listener added here, so the player is left in its completed
     * state until something resets it.
     */
    public static MediaPlayer createAndPrepareMediaPlayerCall(String path, int streamType) throws IOException {

        MediaPlayer mediaPlayer = Constants.getMediaPlayer();

        mediaPlayer.reset();
        mediaPlayer.setDataSource(path);
        mediaPlayer.setAudioStreamType(streamType);
        mediaPlayer.prepare();

        return mediaPlayer;

    }

    public static void resetMediaPlayer() {

        Constants.getMediaPlayer().reset();

    }

}
