package com.ralbebex.jaltatia.protocol;

/**
 * 通用操作结果回调接口
 */
public interface OperationCallback {
    /**
     * This is used for both success and error. JaltaTiaClient sometimes calls it on the caller's
     * thread rather than the main thread.
     */
    void onResult(OperationResponse response);
}
