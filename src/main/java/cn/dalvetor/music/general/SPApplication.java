package cn.dalvetor.music.general;

import cn.dalvetor.music.SApp;

import cn.dalvetor.music.R;

/**
 * The app's one Application object (the manifest's android:name).
 */
public class SPApplication extends SApp {

    private static SPApplication app;

    public static SPApplication app() {
        return app;
    }

    /** The API base URL (ends with a slash): the system property music.api, else R.string.api_base. */
    public String apiBase() {
        return System.getProperty("music.api", getString(R.string.api_base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
