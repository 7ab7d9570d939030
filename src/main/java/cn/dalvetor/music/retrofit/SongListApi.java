/*
 * Retrofit service for playlist and album screens. It loads a playlist's or an album's songs,
 * reads playlist and single-song details, checks whether a playlist is favourited, and removes
 * songs from a user playlist.
 */
package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.Push.PushListInfoModel;
import cn.dalvetor.music.mvp.Push.SongInfoModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SongListApi {
    /*获取歌单歌曲*/
    @FormUrlEncoded
    @POST("music/bylist")
    Observable<SongListModel> getSongList (@Field("token") String token,@Field("c_user_id") String c_user_id,
                                           @Field("list_id") String list_id);
    /**
     * Same list/single request as FindApi.getSongListInfo, but the response is parsed into
     * PushListInfoModel instead, depending on which interface the caller uses.
     */
    @FormUrlEncoded
    @POST("list/single")
    Observable<PushListInfoModel> getSongListInfo (@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("list_id") String list_id);

    /**
     * The answer is parsed into DelResultModel, the shared result type also used for deletions and
     * likes.
     */
    @FormUrlEncoded
    @POST("list/check/favorite")
    Observable<DelResultModel> checkIsCollect (@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("list_id") String list_id);

    /**
     * The field key here is musics_id, unlike the music_id key sent by getMusicInfo below.
     */
    @FormUrlEncoded
    @POST("list/removefromplaylist")
    Observable<DelResultModel> userDelSongFromList(@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("list_id") String list_id, @Field("musics_id") String musics_id);

    /**
     * Loads one song's details for the given user, keyed by music_id.
     */
    @FormUrlEncoded
    @POST("music/single")
    Observable<SongInfoModel> getMusicInfo (@Field("token")String token, @Field("c_user_id") String c_user_id, @Field("music_id") String music_id);


    /*获取专辑歌曲*/
    @FormUrlEncoded
    @POST("album/songs")
    Observable<SongListModel> getAlbumSongList(@Field("token") String token, @Field("album_id") String album_id);
}
