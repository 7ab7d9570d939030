package cn.dalvetor.music.retrofit;

import com.google.gson.Gson;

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
}
