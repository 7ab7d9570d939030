package cn.dalvetor.music.helper;

import cn.dalvetor.music.model.SPResponse;

/**
 complete callback with response
 */
public interface SPCompleteCallback {
    /**
     * Receives the response object; there is no separate failure callback.
     */
    void onComplete(SPResponse response);
}
