// Stand-in for AgentWeb's web view client (com.just.agentweb.WebViewClient), which no registry
// serves: a platform WebViewClient that reloads links under a base URL given to
// additionalHttpHeader with those headers.
package com.just.agentweb;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    /** Set by AgentWeb. */
    AgentWeb agentWeb;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (agentWeb == null || !request.isForMainFrame() || agentWeb.headersFor(url).isEmpty()) return false;
        agentWeb.getUrlLoader().loadUrl(url);
        return true;
    }
}
