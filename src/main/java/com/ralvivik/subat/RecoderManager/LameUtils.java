/*
 * Java entry points to a native library named "convert", which is loaded once when the class is
 * first initialized.
 */
package com.ralvivik.subat.RecoderManager;

public class LameUtils {
    static {
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found, and the
        // class then fails to initialize.
        System.loadLibrary("convert");
    }

    public native static String getLameVersion();

    public native static void init(int pcmSamplingrate, int aChannel,
                                   int aSamplingrate, int aBitrate, int aQuality);

    public native static int encode(short[] buffer_l, short[] buffer_r,
                                    int samples, byte[] mp3buf);

    public native static int flush(byte[] mp3buf);

    public native static void close();

    public native static int convertMp3(String mp3_path,String pcm_path);
}
