package cn.dalvetor.music.helper;

/**
 call back with single type data
 */
public interface SPCallback<T> {
    /**
     * Called with the result; this interface has no failure path.
     */
    void onSuccess(T data);
}
