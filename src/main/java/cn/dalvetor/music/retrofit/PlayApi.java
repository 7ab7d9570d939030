/*
 * Retrofit service used around playback. It fetches lyrics, loads the top comments for a song or
 * FM program, likes either kind of item, reports a resource, and reads album or singer
 * information. All calls are form-encoded POSTs returning RxJava Observables.
 */
package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.PlayingAct.CommentModel;
import cn.dalvetor.music.mvp.PlayingAct.SongLyrModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Songs and FM programs have parallel endpoints that differ only in the id field: music_id or
 * song_id versus program_id. Callers must therefore pick the method that matches the item type.
 * setLike and setFmLike send the user as user_id rather than the c_user_id used elsewhere, and
 * they carry a type field next to the id. getAlbumInfo and getSingerInfo return Object, so
 * conversion is left to the caller.
 */
public interface PlayApi {
    /*歌词*/
    @FormUrlEncoded
    @POST("song/lyric")
    Observable<SongLyrModel> getSongLyr(@Field("token") String token, @Field("song_id") String song_id);

    /*歌曲排行前五*/
    @FormUrlEncoded
    @POST("music/top/five/comments")
    Observable<CommentModel> getRankList(@Field("token") String token,
                                         @Field("c_user_id") String c_user_id,
                                         @Field("music_id") String music_id,
                                         @Field("page") String page);

    /*FM排行前五*/
    @FormUrlEncoded
    @POST("program/top/five/comments")
    Observable<CommentModel> getFmProRankList(@Field("token") String token,
                                         @Field("c_user_id") String c_user_id,
                                         @Field("program_id") String program_id,
                                         @Field("page") String page);
    /*歌曲喜欢*/
    @FormUrlEncoded
    @POST("user/like/song")
    Observable<DelResultModel> setLike (@Field("token") String token,
                                                      @Field("user_id") String user_id,
                                                      @Field("song_id") String song_id,
                                                      @Field("type") String type);

    /*FM喜欢*/
    @FormUrlEncoded
    @POST("user/like/program")
    Observable<DelResultModel> setFmLike (@Field("token") String token,
                                               @Field("user_id") String user_id,
                                               @Field("program_id") String program_id,
                                               @Field("type") String type);

    /*举报*/
    @FormUrlEncoded
    @POST("setting/report")
    Observable<DelResultModel> toReport(@Field("token") String token, @Field("resource_id") String resource_id, @Field("resource_type") String resource_type, @Field("report_type") String report_type);

    /*专辑信息*/
    @FormUrlEncoded
    @POST("album")
    Observable<Object> getAlbumInfo (@Field("token") String token, @Field("album_id") String album_id);

    /*歌手信息*/
    @FormUrlEncoded
    @POST("singer")
    Observable<Object> getSingerInfo (@Field("token") String token, @Field("singer_id") String singer_id);
}
