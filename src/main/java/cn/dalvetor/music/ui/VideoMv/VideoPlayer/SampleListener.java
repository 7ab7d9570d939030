package cn.dalvetor.music.ui.VideoMv.VideoPlayer;

import cn.dalvetor.music.VedioPlayer.listener.StandardVideoAllCallBack;

/**
 * A player callback that does nothing; screens override what they need.
 */
public class SampleListener implements StandardVideoAllCallBack {
    @Override public void onPrepared(String url, Object... objects) { }
    @Override public void onAutoComplete(String url, Object... objects) { }
    @Override public void onClickStartError(String url, Object... objects) { }
    @Override public void onEnterFullscreen(String url, Object... objects) { }
    @Override public void onQuitFullscreen(String url, Object... objects) { }
    @Override public void onClickStartThumb(String url, Object... objects) { }
    @Override public void onClickBlank(String url, Object... objects) { }
    @Override public void onClickBlankFullscreen(String url, Object... objects) { }
}
