/*
 * Writes a 44-byte WAV header for 16-bit PCM at 44,100 Hz with two channels to the path in
 * Constant.fileHeader, with data size 0 and RIFF size 36.
 */
package cn.dalvetor.music.RecoderManager;

import cn.dalvetor.music.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WriteFileHeader {

    public static void createHeaderFile() {
        long longSampleRate = 44100; //采样频率
        int channels = 2; //声道数
        // 16 bits × 44,100 samples × 2 channels / 8 gives 176,400 bytes per second.
        long byteRate = 16 * longSampleRate * channels / 8;
        long totalAudioLen = 0L;
        // The RIFF size counts everything after its own field, the remaining 36 header bytes plus
        // the audio, so it is 36 for an empty body.
        long totalDataLen = totalAudioLen + 36;
        createHeaderFile(totalAudioLen, totalDataLen, longSampleRate, channels,
                byteRate);
    }

    private static void createHeaderFile(long totalAudioLen, long totalDataLen,
                                        long longSampleRate, int channels, long byteRate) {

        File fileHead = new File(Constant.fileHeader);
        // A file exactly 44 bytes long is kept; any other length, including a partial earlier
        // write, is overwritten.
        if (fileHead.exists() && fileHead.length() == 44) return;

        FileOutputStream out = null;
        // A failure while opening or writing is ignored, so a bad file fails the length check and
        // is rewritten on the next call.
        try {
            out = new FileOutputStream(fileHead);
            // Multi-byte fields are little-endian, lowest byte first; block align 2 * 16 / 8 gives
            // 4 bytes per frame, matching two 16-bit channels.
            byte[] header = new byte[]{
                    // RIFF/WAVE header
                    'R', 'I', 'F', 'F', (byte) (totalDataLen & 0xff),
                    (byte) ((totalDataLen >> 8) & 0xff),
                    (byte) ((totalDataLen >> 16) & 0xff),
                    (byte) ((totalDataLen >> 24) & 0xff), 'W', 'A', 'V', 'E',
                    // 'fmt ' chunk
                    'f', 'm', 't', ' ', 16, 0, 0, 0,
                    // 格式类别
                    1, 0,
                    // 通道数
                    (byte) channels, 0,
                    // 采样率
                    (byte) (longSampleRate & 0xff),
                    (byte) ((longSampleRate >> 8) & 0xff),
                    (byte) ((longSampleRate >> 16) & 0xff),
                    (byte) ((longSampleRate >> 24) & 0xff),
                    // 字节率
                    (byte) (byteRate & 0xff),
                    (byte) ((byteRate >> 8) & 0xff),
                    (byte) ((byteRate >> 16) & 0xff),
                    (byte) ((byteRate >> 24) & 0xff),
                    // 块对齐
                    (byte) (2 * 16 / 8), 0,
                    // 采样位数
                    16, 0,
                    // 'data' chunk ID
                    'd', 'a', 't', 'a',
                    // 数据的大小
                    (byte) (totalAudioLen & 0xff),
                    (byte) ((totalAudioLen >> 8) & 0xff),
                    (byte) ((totalAudioLen >> 16) & 0xff),
                    (byte) ((totalAudioLen >> 24) & 0xff)};
            out.write(header, 0, 44);
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
