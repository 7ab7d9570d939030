/*
 * Records from a supplied AudioRecord while reading a PCM background file with a 44-byte header,
 * mixes the two chunk by chunk into a raw output file, and draws a bar waveform on a SurfaceView.
 * run is the blocking loop: it optionally prepares a MediaPlayer on the same file for audible
 * playback, skips the header and the fraction given by percent, then each pass mixes a background
 * chunk with a mic chunk and writes little-endian 16-bit samples. isPause, toggled by
 * startOrPauseMusic, decides whether background data is read and mixed. isPauseRecording suspends
 * the loop body, and setIsRunning(false) ends it.
 */
package cn.dalvetor.music.RecoderManager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;

import cn.dalvetor.music.Tools.StringTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MixRunnable {

    /**
     * Loop condition of run; cleared by setIsRunning(false) or by the player's completion
     * listener.
     */
    private volatile boolean isRunning = true;
    /**
     * True while background music is paused; starts true, so no background is mixed until
     * startOrPauseMusic starts the player.
     */
    private volatile boolean isPause = true;
    /**
     * Downsampled waveform points, appended by onProgressUpdate and trimmed and copied only under
     * its own lock.
     */
    private ArrayList<Short> inBuf = new ArrayList<>();
    /**
     * Set true when run starts; SimpleDraw draws nothing while it is false, and startOrPauseMusic
     * starts music only while it is true.
     */
    public volatile boolean isRecording = false;
    public volatile boolean isPauseRecording = false;
    private Paint paintLine, mPaintbottom, mPainttop;
    private int readsize;
    private int line_off = 4;
    /**
     * One waveform point is taken per 30 samples of each buffer.
     */
    public int rateX = 30;
    public int rateY = 10;
    private int marginRight = 5;//右边界留出的距离
    private Paint center;
    long c_time;
    private int draw_time = 10;
    /**
     * Static, like mediaPlayer, so the recorder and player are shared by all instances and
     * replaced by the newest one.
     */
    private static AudioRecord recorder;
    private int bufferSizeInBytes;
    private SurfaceView sfv;

    public double voice = 0.5;
    /**
     * Horizontal pixels per waveform point, so five points share one pixel.
     */
    private float divider = 0.2f;
    /**
     * Player position in milliseconds to seek to on the next start; reset to 0 after use.
     */
    public long bgPosition = 0;
    public double percent = 0;

    /**
     * Bound to the Looper of the thread that constructs this object; the waveform work posted from
     * run executes there.
     */
    private Handler handler = new Handler();
    private DecimalFormat df;

    private Timer mTimer;

    private OnPlayInfoListener mOnPlayInfoListener;

    public MixRunnable(Context context, int recBufSize, AudioRecord audioRecord, SurfaceView sfv) throws FileNotFoundException {
        init();
        this.recorder = audioRecord;
        this.bufferSizeInBytes = recBufSize;
        mTimer = new Timer();
        // The context must implement OnPlayInfoListener, or this cast throws ClassCastException.
        this.mOnPlayInfoListener = (OnPlayInfoListener) context;
        this.sfv = sfv;
        // Locale.US fixes the decimal point, so Double.valueOf can parse the formatted percent on
        // devices whose locale uses a comma.
        df = new DecimalFormat("######0.0000", new DecimalFormatSymbols(Locale.US));
    }

    //开始或者暂停音乐
    public void startOrPauseMusic() {
        if (isPause) {
            // Music starts only while recording is active and not paused; otherwise the call
            // leaves isPause true.
            if (isRecording && !isPauseRecording) {
                if (mediaPlayer != null) {
                    if (bgPosition > 0) {
                        // Resumes at the saved position, then clears it and percent so the next
                        // start uses the player's own position.
                        mediaPlayer.seekTo((int) bgPosition);
                    }
                    mediaPlayer.start();
                    bgPosition = 0;
                    percent = 0;
                }
                isPause = false;
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            isPause = true;
        }
    }

    private static MediaPlayer mediaPlayer;

    private void initPlayer(String bgPath) throws IOException {
        if (!StringTools.isNull(bgPath)) {

            // Any earlier player, possibly created by another instance, is stopped and released
            // first.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = new MediaPlayer();
            //设置声音文件
            mediaPlayer.setDataSource(bgPath);
            //设置循环播放
            mediaPlayer.setLooping(true);
            //设置监听，完成
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isRunning = false;
                    isPause = true;
                    Log.e("-----------", "播放完成");
                }
            });
            // Preparation is asynchronous; the player is started later by startOrPauseMusic.
            mediaPlayer.prepareAsync();//缓慢加载

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("--------", "背景音乐无法播放");
                    return false;
                }
            });
        }
    }

    public void run(String tempFilePath, String bgPcmPath, boolean hasbg) {
        Log.e("-------", "开始录音--" + hasbg);
        {
            // The background chunk holds twice the AudioRecord buffer size in bytes, and the mic
            // chunk half as many samples as that; e.g. a 4,096-byte buffer gives 8,192 bytes
            // (4,096 samples) of background and 2,048 mic samples.
            byte[] reader = new byte[bufferSizeInBytes * 2];
            short[] audioReader = new short[reader.length / 4];
            FileOutputStream raw = null;
            FileInputStream bgInputStream = null;
            try {
                if (hasbg) {
                    initPlayer(bgPcmPath);
                }
                bgInputStream = new FileInputStream(bgPcmPath);//读取背景音乐
                File file = new File(bgPcmPath);

                //跳过播放位置
                byte[] head = new byte[44];
                bgInputStream.read(head);
                Log.e("跳过头文件", Double.valueOf(df.format(percent)) + " ---- " + file.length());
                // Skips the fraction percent, rounded to 4 decimals, of the whole file length,
                // header included, rounded down to an even byte count. For example, 0.25 of
                // 10,000,044 bytes skips 2,500,010.
                bgInputStream.skip((long) (Double.valueOf(df.format(percent)) * (double) file.length()) & ~1L);
                isRecording = true;
                if (mTimer != null) {
                    // Timer.schedule throws if this task was already scheduled or the timer
                    // cancelled, as the end of a previous run does, so a second run on one
                    // instance ends in the catch block.
                    mTimer.schedule(mTimerTask, 0, 1000);
                }
                raw = new FileOutputStream(new File(tempFilePath));
                // Sized like the mic chunk; keeps the displayed values between posts.
                bgReader = new short[bufferSizeInBytes / 2];
                recorder.startRecording();
                while (isRunning) {
                    if (!isPauseRecording) {
                        // Read once so the decision to read the file and the zeroing below agree
                        // even if isPause changes meanwhile; while paused the file position does
                        // not advance.
                        boolean bgPaused = isPause;
                        int bgReadSize = bgPaused ? reader.length : bgInputStream.read(reader, 0, reader.length);
                        // Without background, or while the music is paused, a zeroed full-length
                        // buffer still drives the mix, so the output has the same length either way.
                        if (!hasbg || bgPaused) {
                            for (int i = 0; i < reader.length; i++) {
                                reader[i] = 0;
                            }
                            bgReadSize = reader.length;
                        }
                        // At end of file bgReadSize is -1, and -1 / 2 is 0, so this yields an
                        // empty array instead of failing; the block below then replaces it.
                        short[] bgReaderAudioReader = byteToShortArray(reader, bgReadSize / 2);
                        //读取麦克风数据
                        readsize = recorder.read(audioReader, 0, audioReader.length);
                        // At end of file the background is reopened past its header so it loops,
                        // and read again so this mic chunk is still mixed and written.
                        if (bgReadSize == -1) {
                            bgInputStream.close();
                            bgInputStream = new FileInputStream(bgPcmPath);
                            head = new byte[44];
                            bgInputStream.read(head);
                            bgReadSize = bgInputStream.read(reader, 0, reader.length);
                            bgReaderAudioReader = byteToShortArray(reader, bgReadSize / 2);
                        }
                        // The output length follows the background bytes read, so a short read
                        // near the end of the file shortens this chunk.
                        short[] tmpBgReaderAudioReader = mixVoice(bgReaderAudioReader, audioReader, bgReadSize / 2, voice);

                        byte[] finalArray = new byte[tmpBgReaderAudioReader.length * 2];

                        //写入文件转换为byte类型文件
                        for (int i = 0; i < tmpBgReaderAudioReader.length; i++) {
                            byte[] b = shortToByteArray(tmpBgReaderAudioReader[i]);
                            finalArray[i * 2] = b[0];
                            finalArray[i * 2 + 1] = b[1];
                        }
                        raw.write(finalArray);

                        //波形化
                        final short[] micCopy = audioReader.clone();
                        handler.post(new Runnable() {
                            public void run() {
                                for (int i = 0; i < micCopy.length; i++) {
                                    if (!isPause) {
                                        // While music plays each shown value keeps half of the
                                        // previous one and adds the new mic sample; while paused
                                        // it is just the mic sample.
                                        bgReader[i] = (short) (bgReader[i] / 2 + micCopy[i]);
                                    } else {
                                        bgReader[i] = micCopy[i];
                                    }
                                }
                                onProgressUpdate(bgReader, 1);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.e("-----", e.toString());
            } finally {
                // The recorder passed to the constructor is released here, so it cannot record
                // again after run returns.
                recorder.release();
                if (raw != null) {
                    try {
                        raw.close();
                    } catch (IOException e) {
                    }
                }
                if (bgInputStream != null) {
                    try {
                        bgInputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (mTimer != null) {
                    mTimer.cancel();
                }
            }
        }
    }

    /**
     * Pairs each mic sample with two consecutive background samples (audioBuf[i / 2]), so the
     * result has twice as many samples as the mic chunk. When paused, the output is half the mic
     * sample. Otherwise it is the mean of the scaled background and the mic, e.g. background
     * 10,000, mic 4,000 and voice 0.5 give (5,000 + 4,000) / 2 = 4,500. isPause is read directly
     * here for each sample.
     */
    private short[] mixVoice(short[] sourceBuf, short[] audioBuf, int arrayleng, double voice) {
        short[] mixArray = new short[arrayleng];

        for (int i = 0; i < arrayleng; i++) {
            if (isPause) {
                mixArray[i] = (short) (audioBuf[i / 2] / 2);
            } else {
                double readerA = sourceBuf[i];
                double bgA = audioBuf[i / 2];
                double d = (readerA * voice + bgA) / 2;
                short mix = (short) d;
                mixArray[i] = mix;
            }

        }

        return mixArray;
    }

    /**
     * 将读入的原始两个byte映射到一个short里
     */
    private short[] byteToShortArray(byte[] byteArray, int arrayLength) {
        short retVal[] = new short[arrayLength];
        for (int i = 0; i < retVal.length; i++)
            retVal[i] = (short) ((short) (byteArray[i * 2] & 0x00ff) | (short) (byteArray[i * 2 + 1] & 0x00ff) << 8);
        return retVal;
    }

    private byte[] shortToByteArray(short data) {
        byte[] shortBuf = new byte[2];
        for (int i = 0; i < 2; i++) {
            // The offset reduces to i * 8, so index 0 gets the low byte and index 1 the high byte,
            // the order byteToShortArray reads.
            int offset = (shortBuf.length - 2 + i) * 8;
            shortBuf[i] = (byte) ((data >>> offset) & 0xFF);
        }
        return shortBuf;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(boolean isRunning) {
        // Besides ending the loop, this releases the shared player, so startOrPauseMusic has
        // nothing to start until initPlayer runs again.
        this.isRunning = isRunning;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public byte[] getBytes(short s) {
        byte buf[] = new byte[2];

        for (int offset = 0; offset < buf.length; offset++) {
            buf[offset] = (byte) (s & 0xff);
            s >>= 8;
        }
        return buf;
    }

    // 提供一个外部接口，传入需要显示的数据
    protected void onProgressUpdate(short[] buf, int type) {
        //int type=0自身声音，type=1 背景音乐

        //存入in_buf
        synchronized (inBuf) {
            // Takes every rateX-th sample up to readsize, the count of the latest mic read; type 0
            // values are divided by 3.
            for (int i = 0; i < readsize; i += rateX) {

                if (type == 0) {
                    inBuf.add((short) (buf[i] / 3));
                } else {
                    inBuf.add(buf[i]);
                }
            }

        }
        // 限制绘图函数的调用，提高UI效率
        long m_time = new Date().getTime();
        // Drawing is throttled to once per draw_time milliseconds, while points keep accumulating
        // in between.
        if (m_time - c_time >= draw_time) {
            ArrayList<Short> tmpBuf = new ArrayList<>();//tmpBuf中用来临时存放inBuf，以防止绘制过程中，inBuf发生变化
            synchronized (inBuf) {
                if (inBuf.isEmpty() || inBuf.size() == 0) {
                    return;
                }
                // 缓冲移除超出屏幕上限的波形数据
                while (inBuf.size() > (sfv.getWidth() - marginRight) / divider) {
                    inBuf.remove(0);
                }
                tmpBuf = (ArrayList<Short>) inBuf.clone();
            }
            SimpleDraw(tmpBuf, sfv.getHeight() / 2);
            c_time = new Date().getTime();

        }
    }

    void SimpleDraw(ArrayList<Short> buf, int baseLine) {
        if (!isRecording) return;//如果还没开始录音,则不画雷达图
        if (null == buf) {
            return;
        }
        // Sample units per pixel of bar height; e.g. height 404 gives 32,767 / 400 = 81.
        rateY = 32767 / (sfv.getHeight() - line_off);
        for (int i = 0; i < buf.size(); i++) {
            byte[] bus = getBytes(buf.get(i));
            int a = (0 << 8) | bus[1];
            int b = (a << 8) | (bus[0] & 0xff);
            buf.set(i, (short) b);
        }

        Canvas canvas = sfv.getHolder().lockCanvas(new Rect(0, 0,
                sfv.getWidth(), sfv.getHeight()));
        // lockCanvas returns null when the surface is not ready; the frame is then skipped.
        if (canvas == null) {
            return;
        }
        canvas.drawARGB(255, 255, 255, 255);
        int start = (int) (buf.size() * divider);
        if (sfv.getWidth() - start <= marginRight) start = sfv.getWidth() - marginRight;//画布右边界处始终保留5px不画图

        canvas.drawLine(0,
                (float) (sfv.getHeight() - line_off) * 2 / 3 + line_off / 2, sfv.getWidth(),
                (float) (sfv.getHeight() - line_off) * 2 / 3 + line_off / 2, center);//中间线

        int i = 0;
        // Bars grow from a line two thirds down the view; e.g. height 404 puts it at 400 * 2 / 3 +
        // 2, about 268.7.
        float axisY = (float) (sfv.getHeight() - line_off) * 2 / 3 + line_off / 2;
        for (; i < buf.size(); i++) {
            float startY = baseLine + buf.get(i) / rateY;
            float startX = i * divider;
            // Points that would fall within marginRight of the right edge are drawn at that limit
            // instead.
            if (sfv.getWidth() - (i - 1) * divider <= marginRight)
                startX = sfv.getWidth() - marginRight;//画布右边界处始终保留5px不画图
            // With baseLine at half the height this reduces to abs(sample) / rateY; e.g. sample
            // 8,100, rateY 81 and height 404 give startY 302 and 302 - 102 = 200, halved to 100
            // pixels.
            float x = (float) Math.abs(Math.abs(startY) - Math.abs(sfv.getHeight() - startY)) / 2;
            //所有线都向上移动5px，底部线条的长度均为上部线条的1/3；
            canvas.drawLine(startX, axisY - 5, startX, axisY - 5 - x, mPainttop);//画笔
            canvas.drawLine(startX, axisY + 5, startX, axisY + 5 + x / 3, mPaintbottom);//画笔
        }
        sfv.getHolder().unlockCanvasAndPost(canvas);

    }

    public void init() {
        center = new Paint();
        center.setColor(Color.rgb(121, 53, 229));
        center.setStrokeWidth(1);
        center.setAntiAlias(false);
        center.setFilterBitmap(false);
        center.setStyle(Paint.Style.FILL);

        paintLine = new Paint();
        paintLine.setColor(Color.rgb(169, 169, 169));

        mPainttop = new Paint();
        mPainttop.setColor(Color.rgb(121, 53, 229));
        mPainttop.setStrokeWidth(3);
        mPainttop.setAntiAlias(true);
        mPainttop.setFilterBitmap(true);
        mPainttop.setStyle(Paint.Style.FILL);

        mPaintbottom = new Paint();
        mPaintbottom.setColor(Color.rgb(121, 53, 229));
        mPaintbottom.setStrokeWidth(3);
        mPaintbottom.setAntiAlias(true);
        mPaintbottom.setAlpha(45);
        mPaintbottom.setFilterBitmap(true);
        mPaintbottom.setStyle(Paint.Style.FILL);
    }

    /**
     * Only stops drawing; the record loop keeps running until setIsRunning(false).
     */
    public void Stop() {
        Log.e("EmojiHelper", "stop start");
        isRecording = false;
    }

    public void clear() {
        inBuf.clear();
    }

    public interface OnPlayInfoListener {
        public void info(long current, long total);
    }

    /**
     * Runs on the Timer's own thread, so the listener is called off the main thread; any exception
     * from the player is swallowed.
     */
    TimerTask mTimerTask = new TimerTask() {

        @Override
        public void run() {

            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mOnPlayInfoListener.info(mediaPlayer.getCurrentPosition(),
                            mediaPlayer.getDuration());
                }
            } catch (Exception e) {
            }
        }
    };
    private short[] bgReader;

}
