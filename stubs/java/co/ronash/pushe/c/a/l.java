// Stand-in for a Pushe internal: plays a message's own notification sound, from its URL. True when
// the message has one, so the default sound is not added.
package co.ronash.pushe.c.a;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public final class l {
    private l() {
    }

    public static boolean a(String sound) {
        if (sound == null || sound.isEmpty())
            return false;
        MediaPlayer player = new MediaPlayer();
        try {
            //noinspection deprecation
            player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            player.setDataSource(sound);
        } catch (IOException e) {
            player.release();
            return false;
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.prepareAsync();
        return true;
    }
}
