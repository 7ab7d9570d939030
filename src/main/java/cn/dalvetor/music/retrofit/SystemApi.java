/*
 * Retrofit service for app-level requests. It covers the splash advertisement for a screen size,
 * Qiniu upload tokens and song links, bug log upload, and playlist songs as an untyped result. It
 * also covers the remaining download quota and the new-version check. All are form-encoded POSTs
 * returning RxJava Observables.
 */
package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.mvp.DownLoadCountBean;
import cn.dalvetor.music.mvp.IndexAdModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.SongLinkModel;
import cn.dalvetor.music.mvp.UserActivites.TokenModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getSongList repeats the music/bylist request of SongListApi but returns Object instead of
 * SongListModel. uploadLog and getNewVersion both use DelResultModel as their result type.
 * screen_size and count are sent as strings, like every other field.
 */
public interface SystemApi {
    /*获取广告*/
    @FormUrlEncoded
    @POST("setting/ad")
    Observable<IndexAdModel> getIndexAd(@Field("token")String token,
                                        @Field("screen_size")String screen_size);

    /*七牛token*/
    @FormUrlEncoded
    @POST("setting/qiniu/token")
    Observable<TokenModel> getQiNiuToken(@Field("token") String token,
                                         @Field("bucket") String bucket);

    /*七牛地址*/
    @FormUrlEncoded
    @POST("setting/qiniu/music")
    Observable<SongLinkModel> getSongLink(@Field("token") String token,
                                          @Field("name") String name);

    /*上传日志*/
    @FormUrlEncoded
    @POST("setting/bug-report")
    Observable<DelResultModel> uploadLog(@Field("token") String token,
                                          @Field("body") String body);

    /*获取歌单歌曲*/
    @FormUrlEncoded
    @POST("music/bylist")
    Observable<Object> getSongList (@Field("token") String token, @Field("c_user_id") String c_user_id,
                                           @Field("list_id") String list_id);

    /*获取剩余下载数*/
    @FormUrlEncoded
    @POST("user/downloadinfo")
    Observable<DownLoadCountBean> getCanDownLoadNum (@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("count") String count);
    /*检测更新*/
    @FormUrlEncoded
    @POST("setting/newversion")
    Observable<DelResultModel> getNewVersion(@Field("token") String token);
}
