/*
 * Debounces taps: isFastClick returns true for any call within 600 ms of the last accepted call,
 * and only an accepted call moves the shared timestamp.
 */
package cn.dalvetor.music.Tools;

public class ClickUtils {

    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 600) {
            return true;
        }

        lastClickTime = time;
        return false;
    }
}
