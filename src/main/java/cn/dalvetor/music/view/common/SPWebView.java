/*
 * Wraps AdvancedWebView to set its language from the app's stored "lang" choice and to pass each
 * scroll change to one optional listener.
 */
package cn.dalvetor.music.view.common;

import android.content.Context;
import android.view.View;

import cn.dalvetor.music.helper.SPUtils;

import im.delight.android.webview.AdvancedWebView;

public class SPWebView extends AdvancedWebView {

    public SPWebView(Context context) {
        super(context);
    }

    public interface ScrollListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void init(Context context) {
        // After the base setup, SPUtils.getLocal maps the stored "lang" number to a Locale whose
        // three-letter ISO code replaces the inherited mLanguageIso3.
        super.init(context);

        //language
        this.mLanguageIso3 = SPUtils.getLocal(SPUtils.getLocalDataAsInt("lang")).getISO3Language();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works as in the base view.
        if(this.scrollListener!=null) {
            this.scrollListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }


}
