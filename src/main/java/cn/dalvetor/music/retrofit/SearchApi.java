/*
 * Retrofit service for search. It covers voice-recognition settings, hot keywords, a search across
 * item kinds, and paged searches for songs, radio stations, radio programs and playlists. Each
 * call is a form-encoded POST that carries the token first and returns an RxJava Observable.
 */
package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.mvp.SearchAct.SearchItem;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchFmModel;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchFmSongModel;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchListModel;
import cn.dalvetor.music.mvp.SearchAct.SearchResultFg.SearchSongModel;
import cn.dalvetor.music.mvp.SearchAct.SearchTagBean;
import cn.dalvetor.music.mvp.SearchAct.VoiceSearchBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * getSearchItems is overloaded, so whether type is passed decides which endpoint is called. The
 * two-argument form posts to search/items and is parsed into SearchItem. The three-argument form
 * posts to search/resources with an extra type field and returns Object. The four paged searches
 * share one field layout (token, c_user_id, keyword, page), all sent as strings. page goes out
 * exactly as given, so the caller decides where numbering starts.
 */
public interface SearchApi {
    /*语音设置*/
    @FormUrlEncoded
    @POST("setting/asrconfig")
    Observable<VoiceSearchBean> getVoiceSearch (@Field("token") String token);

    /*热门搜索*/
    @FormUrlEncoded
    @POST("setting/hotkeyword")
    Observable<SearchTagBean> getHotSearch (@Field("token") String token,@Field("c_user_id") String c_user_id);

    /*搜索*/
    @FormUrlEncoded
    @POST("search/items")
    Observable<SearchItem> getSearchItems (@Field("token") String token, @Field("keyword") String keyword);

    /*搜索*/
    @FormUrlEncoded
    @POST("search/resources")
    Observable<Object> getSearchItems (@Field("token") String token, @Field("keyword") String keyword, @Field("type") String type);

    /*搜索音乐*/
    @FormUrlEncoded
    @POST("music/bysearch")
    Observable<SearchSongModel> getSongSearch (@Field("token")String token,
                                               @Field("c_user_id")String c_user_id,
                                               @Field("keyword")String keyword,
                                               @Field("page")String page);

    /*搜索电台*/
    @FormUrlEncoded
    @POST("radio/bysearch")
    Observable<SearchFmModel> getFmSearch (@Field("token")String token,
                                          @Field("c_user_id")String c_user_id,
                                          @Field("keyword")String keyword,
                                          @Field("page")String page);

    /*搜索电台歌曲*/
    @FormUrlEncoded
    @POST("programma/bysearch")
    Observable<SearchFmSongModel> getFmSongSearch (@Field("token")String token,
                                                  @Field("c_user_id")String c_user_id,
                                                  @Field("keyword")String keyword,
                                                  @Field("page")String page);

    /*搜索歌单*/
    @FormUrlEncoded
    @POST("list/bysearch")
    Observable<SearchListModel> getListSearch (@Field("token")String token,
                                               @Field("c_user_id")String c_user_id,
                                               @Field("keyword")String keyword,
                                               @Field("page")String page);
}
