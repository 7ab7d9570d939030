package cn.dalvetor.music.view.web;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import cn.dalvetor.music.helper.SPUtils;

import com.just.agentweb.WebViewClient;

/**
 * The web screen's page client: web addresses load in the page, other links (the app's own) open their
 * screen.
 */
public class SPWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String scheme = request.getUrl().getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) return false;
        SPUtils.handleUri(request.getUrl());
        return true;
    }
}
