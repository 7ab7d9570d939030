/*
 * Retrofit service that fetches the live radio list for a user through a form-encoded POST.
 */
package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The response is parsed into the nested DataBeanX type of the recommendation list model rather
 * than into a model of its own.
 */
public interface RadioApi {

    /*获取电台列表*/
    @FormUrlEncoded
    @POST("live-radio")
    Observable<FindRecomdListModel.DataBeanX> getRadioList (@Field("token") String token,@Field("c_user_id") String c_user_id);
}
