/*
 * Retrofit service fetching the ranking charts through a form-encoded POST whose only field is the
 * token.
 */
package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.mvp.RankAct.RankListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RankApi {
    /*获取排行榜*/
    @FormUrlEncoded
    @POST("music/rank")
    Observable<RankListModel> getRankList(@Field("token") String token);

}
