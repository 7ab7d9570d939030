package cn.dalvetor.music.helper;

/**
 Common call back with no data transfer
 */
public interface SPCommonCallback {
    /**
     * Signals completion only; no data or error is passed.
     */
    void onComplete();
}
