package cn.dalvetor.music.retrofit;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The VIP area's paged lists of one tag: playlists, videos, albums and radio stations.
 */
public interface VipApi {

    @FormUrlEncoded
    @POST("vip/playlists")
    Observable<Object> getVipSongList(@Field("token") String token, @Field("tag_id") String tag_id, @Field("page") String page);

    @FormUrlEncoded
    @POST("vip/videos")
    Observable<Object> getVipMvList(@Field("token") String token, @Field("tag_id") String tag_id, @Field("page") String page);

    @FormUrlEncoded
    @POST("vip/albums")
    Observable<Object> getVipAlbumList(@Field("token") String token, @Field("tag_id") String tag_id, @Field("page") String page);

    @FormUrlEncoded
    @POST("vip/radios")
    Observable<Object> getVipFmList(@Field("token") String token, @Field("tag_id") String tag_id, @Field("page") String page);
}
