package cn.dalvetor.music.VedioPlayer.listener;

/**
 * 标准跟移动布局的事件回调
 */

public interface StandardVideoAllCallBack extends VideoAllCallBack{


    /**
     * 点击了空白区域开始播放
     */
    void onClickStartThumb(String url, Object... objects);

    /**
     * 点击了空白区域
     */
    void onClickBlank(String url, Object... objects);

    /**
     * 点击了全屏的空白区域
     */
    void onClickBlankFullscreen(String url, Object... objects);
}
