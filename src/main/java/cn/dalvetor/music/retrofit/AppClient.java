package cn.dalvetor.music.retrofit;

import com.google.gson.Gson;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import cn.dalvetor.music.general.SPApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The older screens' Retrofit: Gson bodies, RxJava 2 observables, and the app's one API base URL
 * (SPApplication.apiBase()); the Qiniu SDK's upload host is
 * set from the same base.
 */
public class AppClient {
    public static Gson gson = new Gson();
    private static Retrofit retrofit;

    public static Retrofit retrofit() {
        String base = SPApplication.app().apiBase();
        if (retrofit == null || !retrofit.baseUrl().toString().equals(base)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** The Qiniu SDK's settings: its uploads go to the same API base ({base}qiniu/upload). */
    public static Configuration uploadConfiguration() {
        final String base = SPApplication.app().apiBase();
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{android.net.Uri.parse(base).getAuthority()}))
                .useHttps(base.startsWith("https"))
                .urlConverter(url -> base + "qiniu/upload")
                .build();
    }
}
