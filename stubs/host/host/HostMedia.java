// Stands in for the media framework's reading of a clip: tells Robolectric's ShadowMediaPlayer the
// real length of each source (a file path or an android.resource:// raw clip) from its MP3 frames.
package host;

import android.content.ContentResolver;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class HostMedia {

    private static final int[] KBPS_MPEG1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] KBPS_MPEG2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[] RATES_MPEG1 = {44100, 48000, 32000};

    private HostMedia() {
    }

    /**
     * Installs the provider for this test. A source that can't be read or holds no MP3 frame fails
     * with an IOException, as a player's setDataSource or prepare does on a device.
     */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                return new ShadowMediaPlayer.MediaInfo(durationMs(read(ReflectionHelpers.getField(source, "dataSource"))), 0);
            } catch (IOException e) {
                throw HostMedia.<RuntimeException>rethrow(e);
            }
        });
    }

    private static byte[] read(String source) throws IOException {
        Uri uri = Uri.parse(source);
        try (InputStream in = ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())
                ? RuntimeEnvironment.getApplication().getResources().openRawResource(Integer.parseInt(uri.getLastPathSegment()))
                : new FileInputStream(source)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** Sums the samples of the MPEG audio Layer III frames that follow any ID3v2 tag. */
    static int durationMs(byte[] b) throws IOException {
        int i = 0;
        if (b.length >= 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3')
            i = 10 + ((b[6] & 0x7f) << 21 | (b[7] & 0x7f) << 14 | (b[8] & 0x7f) << 7 | b[9] & 0x7f);
        while (i + 1 < b.length && !((b[i] & 0xff) == 0xff && (b[i + 1] & 0xe0) == 0xe0))
            i++;
        long samples = 0;
        int rate = 0;
        while (i + 4 <= b.length && (b[i] & 0xff) == 0xff && (b[i + 1] & 0xe0) == 0xe0) {
            int version = b[i + 1] >> 3 & 3;
            int layer = b[i + 1] >> 1 & 3;
            int bitrate = b[i + 2] >> 4 & 15;
            int rateIndex = b[i + 2] >> 2 & 3;
            if (version == 1 || layer != 1 || bitrate == 0 || bitrate == 15 || rateIndex == 3)
                break;
            // version 3 is MPEG-1, 2 MPEG-2 and 0 MPEG-2.5, at a half and a quarter of the rates.
            rate = RATES_MPEG1[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            int frameSamples = version == 3 ? 1152 : 576;
            int bps = (version == 3 ? KBPS_MPEG1 : KBPS_MPEG2)[bitrate] * 1000;
            i += frameSamples / 8 * bps / rate + (b[i + 2] >> 1 & 1);
            samples += frameSamples;
        }
        if (samples == 0)
            throw new IOException("No MP3 frame in the source");
        return (int) (samples * 1000 / rate);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
