package cn.dalvetor.music.RecoderManager;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Decodes a music file (the recorder's background music) into a WAV file, on a thread of its own,
 * with the platform's decoder: the 44-byte header that MixRunnable skips and MediaPlayer reads, then
 * the PCM in the header's format; the listener is called on the main thread (it updates the screen).
 */
public class AudioEncode {

    public interface OnCompletionListener {
        void finish();

        void error();
    }

    public void doAudioEncode(final String source, final String pcmOut, final OnCompletionListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaExtractor extractor = new MediaExtractor();
                MediaCodec codec = null;
                try (RandomAccessFile out = new RandomAccessFile(pcmOut, "rw")) {
                    out.setLength(0);
                    out.write(new byte[44]);
                    extractor.setDataSource(source);
                    MediaFormat format = extractor.getTrackFormat(0);
                    extractor.selectTrack(0);
                    codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
                    codec.configure(format, null, null, 0);
                    codec.start();
                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                    long decoded = 0;
                    boolean inputDone = false;
                    while (true) {
                        if (!inputDone) {
                            int in = codec.dequeueInputBuffer(10000);
                            if (in >= 0) {
                                int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                                inputDone = size < 0;
                                codec.queueInputBuffer(in, 0, Math.max(size, 0), inputDone ? 0 : extractor.getSampleTime(),
                                        inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                                extractor.advance();
                            }
                        }
                        int outIndex = codec.dequeueOutputBuffer(info, 10000);
                        if (outIndex >= 0) {
                            ByteBuffer buffer = codec.getOutputBuffer(outIndex);
                            byte[] chunk = new byte[info.size];
                            buffer.get(chunk);
                            decoded = toHeaderFormat(chunk, codec.getOutputFormat(), decoded, out);
                            codec.releaseOutputBuffer(outIndex, false);
                            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
                        }
                    }
                    out.seek(0);
                    out.write(FileContact.header(out.length() - 44));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.finish();
                        }
                    });
                } catch (Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.error();
                        }
                    });
                } finally {
                    if (codec != null) codec.release();
                    extractor.release();
                }
            }
        }).start();
    }

    /**
     * Writes the codec's PCM (its rate, channels, 8 or 16 bits) as the header says, 44.1 kHz stereo 16 bit, so the
     * music keeps its length; first is the number of frames the codec gave before, the total after is returned.
     */
    private static long toHeaderFormat(byte[] chunk, MediaFormat format, long first, RandomAccessFile out) throws IOException {
        int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE), channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int bytes = format.containsKey(MediaFormat.KEY_PCM_ENCODING)
                && format.getInteger(MediaFormat.KEY_PCM_ENCODING) == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
        long last = first + chunk.length / (channels * bytes);
        long from = (first * 44100 + rate - 1) / rate, to = (last * 44100 + rate - 1) / rate;
        byte[] pcm = new byte[(int) (to - from) * 4];
        for (long o = from; o < to; o++) {
            int frame = (int) (o * rate / 44100 - first) * channels * bytes;
            for (int c = 0; c < 2; c++) {
                int at = frame + Math.min(c, channels - 1) * bytes, i = (int) (o - from) * 4 + c * 2;
                int sample = bytes == 1 ? ((chunk[at] & 0xff) - 128) << 8 : (chunk[at] & 0xff) | chunk[at + 1] << 8;
                pcm[i] = (byte) sample;
                pcm[i + 1] = (byte) (sample >> 8);
            }
        }
        out.write(pcm);
        return last;
    }
}
