package cn.dalvetor.music.VedioPlayer.listener;

/**
 * 播放器事件回调
 */

public interface GSYMediaPlayerListener {

    /**
     * 播放器暂停事件
     */
    void onVideoPause();

    /**
     * 播放器重新播放事件
     */
    void onVideoResume();

    /**
     * seek完成事件
     */
    void onSeekComplete();

    /**
     * 返回播放器播放画面或者全屏的事件
     */
    void onBackFullscreen();

    /**
     * 播放器播放错误
     */
    void onError(int what, int extra);

    /**
     * 播放器自动播放完成事件
     */
    void onAutoCompletion();

    /**
     * 播放器播放完成事件
     */
    void onCompletion();

    /**
     * 缓冲进度更新
     */
    void onBufferingUpdate(int percent);

    /**
     * 播放视频大小变化
     */
    void onVideoSizeChanged();

    /**
     * 播放器信息事件
     *
     * @param what  类型
     * @param extra 信息码
     */
    void onInfo(int what, int extra);

    /**
     * 播放器准备完成事件
     */
    void onPrepared();
}
