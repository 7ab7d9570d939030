package cn.dalvetor.music.VedioPlayer.listener;

import android.view.View;

/**
 * 锁屏后点击锁屏按键回调事件
 */

public interface LockClickListener {

    /**
     * 锁屏点击事件
     */
    void onClick(View view, boolean lock);

}
