/*
 * Passes each page title to an optional listener after WebChromeClient's own handling.
 */
package cn.dalvetor.music.view.web;

import android.webkit.WebView;

import com.just.agentweb.WebChromeClient;

public class SPWebChromeViewClient extends WebChromeClient {

    Listener mListener;

    public SPWebChromeViewClient(Listener listener) {
        mListener = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The listener may be null, and then titles are ignored.
        if (mListener != null) {
            mListener.onReceivedTitle(title);
        }
    }

    public interface Listener {
        void onReceivedTitle(String title);
    }
}
