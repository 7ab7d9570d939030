package cn.dalvetor.music.ui;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cn.dalvetor.music.data.PreferManager;

/** Test helpers of the older screens. */
final class OldScreens {

    private OldScreens() {
    }

    /**
     * PreferManager keeps one instance over the application it first saw, and butterknife's click
     * debouncing stays off until a post of the last test's looper: each test starts from its own.
     */
    static void resetSettings() throws Exception {
        Field instance = PreferManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** A tap, then the main looper (butterknife takes one tap per looper turn). */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger's tap on the middle of a row's view: the row's views decide which one takes it. */
    static void tap(View row, int id) {
        Rect at = new Rect();
        View view = row.findViewById(id);
        view.getDrawingRect(at);
        ((ViewGroup) row).offsetDescendantRectToMyCoords(view, at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at.exactCenterX(), at.exactCenterY(), 0);
            row.dispatchTouchEvent(event);
            event.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads), at most 20 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
