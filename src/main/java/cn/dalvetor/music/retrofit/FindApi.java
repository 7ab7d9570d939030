/*
 * Retrofit service for the discovery screens. It covers recommendation lists and banners per tag,
 * the home menus, and playlist and singer listings. It also covers a singer's songs, albums and
 * videos, playlist details, and following a singer. Every call is a form-encoded POST whose first
 * field is the token. Results arrive as RxJava Observables, so nothing is sent until a subscriber
 * attaches. Paged calls take page as a string, like every other field.
 */
package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.data.PageModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindBannerModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.HomeRecomdBean;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindMenuModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.SongListAct.SongListInfoModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Some endpoints are declared twice with different parameters and result types. tag/banners serves
 * both the normal and the VIP banner, and only the tag_id passed tells them apart. tag/playlists
 * and tag/singers each have a paged variant and an unpaged "top" variant, and each variant is
 * parsed into a different model. getFindUserSong and getHomeAlbumList return Object, so callers
 * receive an untyped result and must interpret it themselves. subscribeSinger serves both
 * following and unfollowing, yet no field says which.
 */
public interface FindApi {
    /*获取推荐*/
    @FormUrlEncoded
    @POST("tag/subitems")
    Observable<FindRecomdListModel> getFindRecomdList (@Field("token")String token,
                                                       @Field("c_user_id") String c_user_id,
                                                       @Field("tag_id") String tag_id);
    /*Banner*/
    @FormUrlEncoded
    @POST("tag/banners")
    Observable<FindBannerModel> getFindBanner (@Field("token")String token,
                                               @Field("tag_id")String tag_id);

    /*VIPBanner*/
    @FormUrlEncoded
    @POST("tag/banners")
    Observable<FindBannerModel> getVipBanner (@Field("token")String token,
                                               @Field("tag_id")String tag_id);

    /*菜单*/
    @FormUrlEncoded
    @POST("user/recommended")
    Observable<FindMenuModel> getFindMenu(@Field("token") String token,
                                          @Field("c_user_id") String c_user_id);

    /*用户推荐*/
    @FormUrlEncoded
    @POST("tag/playlists")
    Observable<Object> getFindUserSong (@Field("token") String token,
                                              @Field("tag_id") String tag_id,
                                              @Field("page") String page);
    /*专辑推荐*/
    @FormUrlEncoded
    @POST("albums")
    Observable<Object> getHomeAlbumList (@Field("token") String token,
                                              @Field("page") String page);


    /*歌单*/
    @FormUrlEncoded
    @POST("tag/menu/playlist")
    Observable<HomeSingerMenuModel> getListMenu(@Field("token") String token);

    /*歌手菜单*/
    @FormUrlEncoded
    @POST("tag/menu/singer")
    Observable<HomeSingerMenuModel> getSingerMenu(@Field("token") String token, @Field("tag_id") String tag_id);

    /*歌单列表*/
    @FormUrlEncoded
    @POST("tag/playlists")
    Observable<HomeRecomdBean> getHomeListTop (@Field("token") String token,
                                                        @Field("tag_id") String tag_id);
    /*歌手列表*/
    @FormUrlEncoded
    @POST("tag/singers")
    Observable<FindRecomdUserModel> getSingerList (@Field("token") String token,
                                                        @Field("tag_id") String tag_id,
                                                        @Field("page") String page);

    /*歌手*/
    @FormUrlEncoded
    @POST("tag/singers")
    Observable<HomeRecomdBean> getHomeSingerTop (@Field("token") String token,
                                                        @Field("tag_id") String tag_id);

    /*歌手单曲*/
    @FormUrlEncoded
    @POST("singer/songs")
    Observable<PageModel> getSingerSongs (@Field("token") String token, @Field("singer_id") String singer_id, @Field("page") String page);

    /*歌手专辑*/
    @FormUrlEncoded
    @POST("singer/albums")
    Observable<PageModel> getSingerAlbums (@Field("token") String token, @Field("singer_id") String singer_id, @Field("page") String page);

    /*歌手视频*/
    @FormUrlEncoded
    @POST("singer/videos")
    Observable<PageModel> getSingerMV (@Field("token") String token, @Field("singer_id") String singer_id, @Field("page") String page);

    /*歌单信息*/
    @FormUrlEncoded
    @POST("list/single")
    Observable<SongListInfoModel> getSongListInfo (@Field("token") String token,
                                                   @Field("c_user_id") String c_user_id,
                                                   @Field("list_id") String list_id);

    /*收藏歌手/取消收藏*/
    @FormUrlEncoded
    @POST("user/follow/singer")
    Observable<HandleResult> subscribeSinger(@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("singer_id") String singer_id);


}
