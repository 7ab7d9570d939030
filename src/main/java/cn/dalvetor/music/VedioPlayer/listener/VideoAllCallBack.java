package cn.dalvetor.music.VedioPlayer.listener;

/**
 * What a video player reports: prepared, played to the end, failed to start, fullscreen in and out.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onClickStartError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
