/*
 * Declares the presous, play, pause, stop and next controls that a playback implementation must
 * provide.
 */
package cn.dalvetor.music.Service;

/**
 * 播放service操作的接口
 */

public interface IPlayControler {

    void presous();

    void play();

    void pause();

    void stop();

    void next();

}
