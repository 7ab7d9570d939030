/*
 * Records 16 kHz mono audio from the microphone as raw PCM into one fixed file on external
 * storage, using a background thread, and passes the file path to a listener once recording ends.
 * Calls must run ready(), then start(), then stop(). ready() creates the AudioRecord, start()
 * spawns the writer thread, and stop() clears the shared volatile flag, waits for the thread,
 * releases the recorder and fires the listener. Because stop() releases the recorder, ready() must
 * run again before the next start().
 */
package cn.dalvetor.music.Widgets.VoiceSearch;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder implements RecordImp {
    private static final int FREQUENCY = 16000;
    private static final int CHANNELCONGIFIGURATION = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIOENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    public String fileFolder;
    private AudioRecord audioRecord;
    /**
     * Volatile so the writer thread sees stop() clearing it and leaves its loop.
     */
    private volatile boolean isRecoding = false;
    private Thread recordThread;
    private AudioRecorder.onDataListner mListener;
    /**
     * Minimum buffer size reported by the platform, also used as the size of each read and write
     * chunk.
     */
    private int recBufSize;

    public VoiceRecorder(AudioRecorder.onDataListner listener){
        // Fixed path, so each new recording truncates and overwrites the last one.
        fileFolder = Environment.getExternalStorageDirectory().getPath()+"/subat/voice.pcm";
        mListener = listener;
    }
    @Override
    public void ready() {
        new File(fileFolder).getParentFile().mkdirs(); // the recordings' folder, as the FM recorder makes it
        // Sized for 16 kHz, mono, 16-bit PCM.
        recBufSize = AudioRecord.getMinBufferSize(FREQUENCY,
                CHANNELCONGIFIGURATION, AUDIOENCODING); // 录音组件

        audioRecord = new AudioRecord(AUDIO_SOURCE, FREQUENCY,
                CHANNELCONGIFIGURATION, AudioFormat.ENCODING_DEFAULT, recBufSize);
    }

    @Override
    public void start() {
        isRecoding = true;
        // Reads in a loop until the flag clears, then closes the file in finally even when a read
        // or write throws.
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    audioRecord.startRecording();
                    byte[] mBuffer = new byte[recBufSize];
                    fos = new FileOutputStream(new File(fileFolder));
                    while (isRecoding) {

                        // Blocks until the buffer is filled, and the whole buffer is then written.
                        audioRecord.read(mBuffer, 0, mBuffer.length);
                        fos.write(mBuffer);
                    }
                } catch (Exception e) {
                    // A failure here, such as starting a released recorder, ends the loop; the
                    // file is still closed below.
                    e.printStackTrace();
                } finally {
                    if(fos != null){
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
        recordThread.start();
    }

    @Override
    public void stop() {
        try {
            // A second call, or a call before start(), does nothing.
            if (isRecoding == true) {
                // The loop exits after its current read returns.
                isRecoding = false;
                // the file is handed on once the thread has written, flushed and closed it
                recordThread.join();
                audioRecord.stop();
                audioRecord.release();
                // Runs on the caller's thread.
                mListener.onData(fileFolder);
            }
        } catch (IllegalStateException | InterruptedException e) {
            Log.e("-----", e.toString());
        }
    }
    private void copyWaveFile(String inFilename,String outFilename){
        FileInputStream in = null;
        FileOutputStream out = null;
        long totalAudioLen = 0;
        long totalDataLen = totalAudioLen + 36;
        long longSampleRate = 8000;
        int channels = 1;
        long byteRate = 16 * FREQUENCY * channels/8;

        byte[] data = new byte[AudioRecord.getMinBufferSize(FREQUENCY,
                CHANNELCONGIFIGURATION,AUDIOENCODING)];
        try {
            in = new FileInputStream(inFilename);
            out = new FileOutputStream(outFilename);
            totalAudioLen = in.getChannel().size();
            totalDataLen = totalAudioLen + 36;
            WriteWaveFileHeader(out,totalAudioLen,totalDataLen,longSampleRate,channels,byteRate);

            while (in.read(data) != -1){
                out.write(data);
            }

            in.close();
            out.close();
            Log.e("","---------");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void WriteWaveFileHeader(FileOutputStream out,long totalAudioLen,long totalDataLen,
                                           long longSampleRate,int channels,long byteRate) throws IOException{
        byte[] header = {};
        out.write(header,0,44);
    }

    @Override
    public void deleteOldFile() {

    }

    @Override
    public double getAmplitude() {
        return 0;
    }

    /**
     * Callback that receives the path of a finished recording.
     */
    public interface onDataListner {
       void onData(String filePath);
    }
}
