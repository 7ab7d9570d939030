/*
 * Tracks system audio focus for both the shared audio player and the movie player from
 * SPPlayerManager. requestAudioFocus asks for open-ended AUDIOFOCUS_GAIN on the music stream, and
 * first pauses the audio player when a video is about to take over. On a full or transient loss,
 * onAudioFocusChange pauses whichever player is playing and sets a flag for it. On a later gain it
 * resumes only the flagged players and clears their flags, so a second gain does nothing.
 */
package cn.dalvetor.music.helper;

import android.content.Context;
import android.media.AudioManager;

import cn.dalvetor.music.general.SPConstant;

public class AudioFocus implements AudioManager.OnAudioFocusChangeListener {

    private static volatile AudioFocus mInstance;
    private AudioManager audioManager;
    Context mContext;
    private boolean isPausedByFocusLossTransientVideo = false;;
    private boolean isPausedByFocusLossTransientAudio = false;

    public AudioFocus(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mContext = context;
    }

    /**
     * Double-checked locking over the volatile field; the context from the first call is the one
     * every later caller shares.
     */
    public static AudioFocus getInstance(Context mContext) {
        if (mInstance == null) {
            synchronized (AudioFocus.class) {
                if (mInstance == null) {
                    mInstance = new AudioFocus(mContext);
                }
            }
        }
        return mInstance;
    }

    /**
     * 申请音频焦点
     */
    public boolean requestAudioFocus(boolean isVideo) {
        //结果常量说明
        //AUDIOFOCUS_REQUEST_GRANTED
        //Because we are using AUDIOFOCUS_GAIN.
        //-> This means a focus request of unknown duration.

        if (isVideo && SPAudioPlayer.getInstance(mContext).player.isPlaying())
            SPAudioPlayer.getInstance(mContext).pause();

        // For a video request the audio player is paused before asking, even if focus is then
        // denied; the result is true only when the request is granted.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 释放音频焦点
     */
    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
    }

    /**
     * 音频焦点改变时, 会收到通知
     *
     * @param focusChange 焦点改变的状态
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // 重新获得了焦点，如来电结束，或者其他应用使用了音频焦点的操作后释放焦点 会回调此处，
                // 可以恢复播放音乐
                if (isPausedByFocusLossTransientAudio) {
                    isPausedByFocusLossTransientAudio = false;
                    SPAudioPlayer.getInstance(mContext).play();
                }
                if (isPausedByFocusLossTransientVideo) {
                    isPausedByFocusLossTransientVideo = false;
                    SPPlayerManager.getMoviePlayer(mContext).play();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 丢失焦点时暂停播放
                if (SPAudioPlayer.getInstance(mContext).state == SPConstant.PlayerState.Playing) {
                    // Flags are set only for players that were actually playing, so a gain after a
                    // loss never starts a player the user had already paused.
                    isPausedByFocusLossTransientAudio = true;
                    SPAudioPlayer.getInstance(mContext).pause();
                }

                if (SPPlayerManager.getMoviePlayer(mContext).isPlaying()) {
                    isPausedByFocusLossTransientVideo = true;
                    SPPlayerManager.getMoviePlayer(mContext).pause();

                }

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // 短暂丢失焦点，但能够发声
                break;

        }
    }
}
