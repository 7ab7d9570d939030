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
 * (SPApplication.apiBase()).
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

    /** Qiniu uploads (UploadManager) go to the upload host beside the API (qiniu/upload at the API base). */
    public static Configuration qiniu() {
        String base = SPApplication.app().apiBase();
        return new Configuration.Builder().useHttps(base.startsWith("https"))
                .zone(new FixedZone(new String[]{base.substring(base.indexOf("//") + 2) + "qiniu/upload"})).build();
    }
}
