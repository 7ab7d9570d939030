package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VideoApi {
    /**
     *获取歌手的信息
     * @param token
     * @param singerId
     * @return
     */
    @POST("singer")
    @FormUrlEncoded
    Observable<Object> getSingerInfo(@Field("token") String token,
                                    @Field("singer_id") String singerId);

    /**
     *获取音乐专辑信息
     * @param token
     * @param albumId
     * @return
     */
    @POST("album")
    @FormUrlEncoded
    Observable<Object> getMusicAlbumInfo(@Field("token") String token,
                                   @Field("album_id") String albumId);

    /**
     *获取视频专辑信息
     * @param token
     * @param albumId
     * @return
     */
    @POST("video-album")
    @FormUrlEncoded
    Observable<Object> getVideoAlbumInfo(@Field("token") String token,
                                         @Field("video_album_id") String albumId);

    /**
     *获取视频详情信息
     * @param token
     * @param musicId 视频id
     * @return
     */
    @POST("video")
    @FormUrlEncoded
    Observable<Object> getVideoDetail(@Field("token") String token,
                                    @Field("video_id") String musicId);

    /**
     *获得相关视频
     * @param token
     * @param videoId 视频id
     * @return
     */
    @POST("video/relation")
    @FormUrlEncoded
    Observable<Object> getVideoAboutList(@Field("token") String token,
                                    @Field("video_id") String videoId);

    /**
     *获得视频专辑的视频
     * @param token
     * @param albumid 专辑id
     * @return
     */
    @POST("video-album/videos")
    @FormUrlEncoded
    Observable<Object> getVideioAlbumList(@Field("token") String token,
                                          @Field("video_album_id") String albumid,
                                          @Field("page") String page);

    /**
     * 获得分类视频列表
     * @param token
     * @param tabId
     * @param page
     * @return
     */
    @POST("tag/videos")
    @FormUrlEncoded
    Observable<Object> getVedioByTag(@Field("token") String token,
                                     @Field("tag_id") String tabId,
                                     @Field("page") String page);


    /**
     * 获得分类视频专辑列表
     * @param token
     * @param tabId
     * @param page
     * @return
     */
    @POST("tag/video-albums")
    @FormUrlEncoded
    Observable<Object> getVedioAlbumByTag(@Field("token") String token,
                                     @Field("tag_id") String tabId,
                                     @Field("page") String page);

    /**
     * 获得菜单
     * @param token
     * @param userId 用户id
     * @return
     */
    @POST("tag/menu/video-page")
    @FormUrlEncoded
    Observable<HomeSingerMenuModel> getVedioMenu(@Field("token") String token,
                                                 @Field("c_user_id") String userId);

    /**
     * 收藏视频
     * @param token
     * @param userId
     * @param mId
     * @return
     */
    @POST("user/like/video")
    @FormUrlEncoded
    Observable<HandleResult> collectVideo(@Field("token") String token,
                                          @Field("c_user_id") String userId,
                                          @Field("video_id") String mId);

}
