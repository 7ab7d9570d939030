package cn.dalvetor.music.RecoderManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Joins recorded PCM segments (44100 Hz, two channels, 16 bit: MixRunnable's mix) into one file, on a thread of its own: first
 * into a temporary raw file, then into the output, with a WAV header in front when asked (so that
 * MediaPlayer can play it).
 */
public class FileContact {

    public interface OnContactListener {
        void finished(String data);

        void failure();
    }

    private final OnContactListener listener;

    public FileContact(OnContactListener listener) {
        this.listener = listener;
    }

    public void doFileContact(final List<File> files, final String tempRaw, final String out, final boolean wavHeader) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File raw = new File(tempRaw);
                    try (OutputStream os = new FileOutputStream(raw)) {
                        for (File file : files) {
                            if (file.exists()) copy(new FileInputStream(file), os);
                        }
                    }
                    try (OutputStream os = new FileOutputStream(out)) {
                        if (wavHeader) os.write(header(raw.length()));
                        copy(new FileInputStream(raw), os);
                    }
                    raw.delete();
                    listener.finished(out);
                } catch (IOException e) {
                    listener.failure();
                }
            }
        }).start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream is = in) {
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }

    /** The 44-byte header of a 44100 Hz two-channel 16-bit WAV file of that many data bytes. */
    static byte[] header(long dataLength) {
        long rate = 44100, byteRate = rate * 4, riff = dataLength + 36;
        return new byte[]{'R', 'I', 'F', 'F', (byte) riff, (byte) (riff >> 8), (byte) (riff >> 16), (byte) (riff >> 24),
                'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 2, 0,
                (byte) rate, (byte) (rate >> 8), (byte) (rate >> 16), (byte) (rate >> 24),
                (byte) byteRate, (byte) (byteRate >> 8), (byte) (byteRate >> 16), (byte) (byteRate >> 24), 4, 0, 16, 0,
                'd', 'a', 't', 'a', (byte) dataLength, (byte) (dataLength >> 8), (byte) (dataLength >> 16), (byte) (dataLength >> 24)};
    }
}
