package cn.dalvetor.music.general;

import android.app.Application;

/**
 * The app's one Application object (the manifest's android:name).
 */
public class SPApplication extends Application {

    private static SPApplication app;

    public static SPApplication app() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }
}
