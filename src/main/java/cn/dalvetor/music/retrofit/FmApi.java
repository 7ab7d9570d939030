package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.mvp.Fm.FmCreateModel;
import cn.dalvetor.music.mvp.Fm.FmHotModel;
import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;
import cn.dalvetor.music.mvp.Fm.FmNewModel;
import cn.dalvetor.music.mvp.Fm.FmOrderAllModel;
import cn.dalvetor.music.mvp.Fm.FmRecomdAllModel;
import cn.dalvetor.music.mvp.Fm.FmRecomdModel;
import cn.dalvetor.music.mvp.Fm.MyReViewModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.MyFm.FmModel;
import cn.dalvetor.music.mvp.Push.FmProgramInfoModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Radio stations (FM) and their programs.
 */
public interface FmApi {

    /*推荐电台*/
    @FormUrlEncoded
    @POST("radio/recommend")
    Observable<FmRecomdModel> getFmRecomd(@Field("token") String token, @Field("c_user_id") String c_user_id);

    /*更多推荐电台*/
    @FormUrlEncoded
    @POST("radio/recommend/all")
    Observable<FmRecomdAllModel> getMoreFmRecomd(@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("page") String page);

    /*热门电台*/
    @FormUrlEncoded
    @POST("radio/hot")
    Observable<FmHotModel> getFmHot(@Field("token") String token, @Field("c_user_id") String c_user_id);

    /*订阅的电台*/
    @FormUrlEncoded
    @POST("radio/subscribed")
    Observable<FmHotModel> getOrderFm(@Field("token") String token, @Field("c_user_id") String c_user_id);

    @FormUrlEncoded
    @POST("radio/subscribed/all")
    Observable<FmOrderAllModel> getOrderFmAll(@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("page") String page);

    /*最新更新*/
    @FormUrlEncoded
    @POST("radio/latest")
    Observable<FmNewModel> lastedUpdateFm(@Field("token") String token, @Field("c_user_id") String c_user_id);

    /*电台分类*/
    @FormUrlEncoded
    @POST("tag/menu/radio")
    Observable<HomeSingerMenuModel> getFmMenuTags(@Field("token") String token, @Field("c_user_id") String c_user_id);

    @FormUrlEncoded
    @POST("tag/radios")
    Observable<Object> getFmListByTag(@Field("token") String token, @Field("tag_id") String tag_id, @Field("page") String page);

    /*订阅/取消订阅*/
    @FormUrlEncoded
    @POST("radio/subscribe")
    Observable<DelResultModel> userOrderFm(@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("radio_id") String radio_id);

    @FormUrlEncoded
    @POST("radio/check/subscribe")
    Observable<DelResultModel> checkFmOrder(@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("radio_id") String radio_id);

    /*电台详情*/
    @FormUrlEncoded
    @POST("radio")
    Observable<FmInfoModel> getFmDetail(@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("radio_id") String radio_id);

    /*电台节目*/
    @FormUrlEncoded
    @POST("radio/programs")
    Observable<FmListModel> getFmList(@Field("token") String token, @Field("radio_id") String radio_id);

    @FormUrlEncoded
    @POST("program/single")
    Observable<FmProgramInfoModel> getFmProInfo(@Field("token") String token, @Field("time") String time, @Field("program_id") String program_id);

    /*我的电台*/
    @FormUrlEncoded
    @POST("user/radios")
    Observable<FmOrderAllModel> getUserFm(@Field("token") String token, @Field("c_user_id") String c_user_id);

    @FormUrlEncoded
    @POST("user/radio/programs")
    Observable<MyReViewModel> getMyReViewFmList(@Field("token") String token, @Field("c_user_id") String c_user_id);

    @FormUrlEncoded
    @POST("radio/create")
    Observable<FmModel> createFm(@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("name") String name,
                                 @Field("description") String description, @Field("image") String image);

    @FormUrlEncoded
    @POST("radio/update")
    Observable<FmModel> editFm(@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("radio_id") String radio_id,
                               @Field("name") String name, @Field("description") String description, @Field("image") String image);

    /*发布节目*/
    @FormUrlEncoded
    @POST("program/create")
    Observable<FmCreateModel> userCreateFmPro(@Field("token") String token, @Field("c_user_id") String c_user_id, @Field("radio_id") String radio_id,
                                              @Field("title") String title, @Field("description") String description, @Field("art") String art,
                                              @Field("name") String name, @Field("price") String price, @Field("duration") String duration,
                                              @Field("size") String size);
}
