package cn.dalvetor.music.general;

import android.app.Activity;
import android.os.Bundle;

import androidx.room.Room;

import cn.dalvetor.music.SApp;

import cn.dalvetor.music.R;
import cn.dalvetor.music.helper.SPDatabase;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one Application object (the manifest's android:name).
 */
public class SPApplication extends SApp {

    private static SPApplication app;

    // the SP screens' Room database (downloads)
    public static SPDatabase database;

    // set once WeChat is registered (SPHomeActivity.initSdk, the login screen)
    public IWXAPI wechatApi;

    private final List<Activity> activities = new ArrayList<>();

    public static SPApplication app() {
        return app;
    }

    /** The API base URL (ends with a slash): the system property music.api, else R.string.api_base. */
    public String apiBase() {
        return System.getProperty("music.api", getString(R.string.api_base));
    }

    /** The activity shown last that is not finishing. */
    public Activity getTopActivity() {
        synchronized (activities) {
            for (int i = activities.size() - 1; i >= 0; i--) {
                if (!activities.get(i).isFinishing()) return activities.get(i);
            }
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        // Picasso.get() takes its context from Picasso's provider, which only a merged manifest declares
        try {
            com.squareup.picasso.Picasso.setSingletonInstance(new com.squareup.picasso.Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // one per process
        }
        database = Room.databaseBuilder(this, SPDatabase.class, "sp_database").allowMainThreadQueries().build();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }
}
