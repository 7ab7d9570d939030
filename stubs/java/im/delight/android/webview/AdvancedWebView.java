// Stand-in for the Android-AdvancedWebView library (im.delight.android.webview), which no registry
// serves: a WebView with JavaScript and DOM storage on that asks pages for the language in
// mLanguageIso3 (set in init, which subclasses may extend) through the Accept-Language header.
package im.delight.android.webview;

import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AdvancedWebView extends WebView {
    protected String mLanguageIso3;

    public AdvancedWebView(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        mLanguageIso3 = Locale.getDefault().getISO3Language();
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, new HashMap<>());
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        Map<String, String> headers = new HashMap<>(additionalHttpHeaders);
        if (mLanguageIso3 != null) headers.put("Accept-Language", mLanguageIso3);
        super.loadUrl(url, headers);
    }
}
