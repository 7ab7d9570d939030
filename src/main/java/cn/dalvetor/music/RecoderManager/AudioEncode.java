package cn.dalvetor.music.RecoderManager;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Decodes a music file (the recorder's background music) into a WAV file, on a thread of its own,
 * with the platform's decoder: the 44-byte header that MixRunnable skips and MediaPlayer reads, then
 * the PCM; the listener is called on the main thread (it updates the screen).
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
                            out.write(chunk);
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
}
