/*
 * Declares the app's account-related HTTP calls for Retrofit, which builds the implementation at
 * runtime and turns each method into a form-encoded POST whose path resolves against the Retrofit
 * instance's base URL. Each annotated parameter becomes one form field, and Retrofit leaves out a
 * field whose argument is null. Each method returns an RxJava Observable, so the client needs an
 * RxJava call adapter, and the caller gets the response or error by subscribing. Most calls send
 * the session token plus the current user's id, and several paged lists also take a page value.
 * The response types are models from the app's MVP packages, or Object for the listing calls whose
 * bodies are left for the caller to read.
 */
package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.mvp.Comment.MusicCommentModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.UserIntegralModel;
import cn.dalvetor.music.mvp.MyFg.CreateSongListModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;
import cn.dalvetor.music.mvp.MyFg.RecentPlayFmProModel;
import cn.dalvetor.music.mvp.MyFg.RecentPlaySongModel;
import cn.dalvetor.music.mvp.MyFg.UserSongModel;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmModel;
import cn.dalvetor.music.mvp.MyLikeActivites.MyLikeFmProModel;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.mvp.UserActivites.ListInfoModel;
import cn.dalvetor.music.mvp.UserActivites.MyBalanceInfoModel;
import cn.dalvetor.music.mvp.UserActivites.MyIntegralInfoModel;
import cn.dalvetor.music.mvp.UserActivites.NoReadMsgModel;
import cn.dalvetor.music.mvp.UserActivites.ResetPsdModel;
import cn.dalvetor.music.mvp.UserActivites.UserBuyInfoModel;
import cn.dalvetor.music.mvp.UserActivites.UserModel;
import cn.dalvetor.music.mvp.UserActivites.UserMyBanlanceModel;
import cn.dalvetor.music.mvp.UserActivites.VerfiyNumModel;
import cn.dalvetor.music.mvp.UserActivites.VipInfoModel;
import cn.dalvetor.music.mvp.UserMessage.MessageModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserApi {
    /**
     * 登录
     * @param token
     * @param phone
     * @param zone
     * @param code 验证码
     * @return
     */
    @POST("auth/phone/login2")
    @FormUrlEncoded
    Observable<UserModel> userLogin(@Field("token") String token,
                         @Field("phone") String phone,
                         @Field("zone") String zone,
                         @Field("code") String code);

    /**
     * 注册
     * @param token
     * @param phone
     * @param zone
     * @param code 验证码
     * @param password 密码
     * @param device
     * @return
     */
    @POST("user/register/by/phone")
    @FormUrlEncoded
    Observable<UserModel> userReigster(@Field("token") String token,
                                          @Field("phone") String phone,
                                          @Field("zone") String zone,
                                          @Field("code") String code,
                                          @Field("password") String password,
                                          @Field("device") String device);

    /**
     * 用户手机验证
     * @param token
     * @param phone
     * @return
     */
    @POST("user/check/phone")
    @FormUrlEncoded
    Observable<DelResultModel> userNumHasReigster(@Field("token") String token,
                                                  @Field("phone") String phone);

    /**
     * 获取短信验证码
     * @param phone
     * @return
     */
    @POST("auth/send/smsnumber")
    @FormUrlEncoded
    Observable<DelResultModel> sendCode(@Field("phone") String phone);


    /**
     * 校验短信验证码
     * @param phone
     * @return
     */
    @POST("user/verifycode/phone")
    @FormUrlEncoded
    Observable<VerfiyNumModel> userVerfiyCode(@Field("token") String token,
                                                @Field("phone") String phone,
                                                @Field("zone") String zone,
                                                @Field("code") String code,
                                                @Field("device") String device);

    /**
     * 用户信息
     * @param token
     * @param userId
     * @return
     */
    @POST("user/info")
    @FormUrlEncoded
    Observable<UserModel> userInfo(@Field("token") String token,
                                   @Field("c_user_id") String userId);

    /**
     * 重置密码
     * @param token
     * @param userId
     * @param pasWord
     * @param resetKey
     * @return
     */
    @POST("user/reset/password")
    @FormUrlEncoded
    Observable<ResetPsdModel> userResetPsd(@Field("token") String token,
                                   @Field("c_user_id") String userId,
                                    @Field("password") String pasWord,
                                    @Field("reset_key") String resetKey);

    /**
     * 给账户充钱
     * @param token
     * @param userId
     * @param amount
     * @return
     */
    @POST("order/topup")
    @FormUrlEncoded
    Observable<ListInfoModel> getListInfo(@Field("token") String token,
                                          @Field("c_user_id") String userId,
                                          @Field("amount") String amount);

    /**
     * 用户消息
     * @param token
     * @param userId
     * @return
     */
    @POST("user/notification")
    @FormUrlEncoded
    Observable<MessageModel> getUserMessage(@Field("token") String token,
                                            @Field("c_user_id") String userId,
                                            @Field("page") String page);

    /**
     * 用户获得未读信息
     * @param token
     * @param userId
     * @return
     */
    @POST("user/unread_notification_count")
    @FormUrlEncoded
    Observable<NoReadMsgModel> userNoReadMsg(@Field("token") String token,
                                            @Field("c_user_id") String userId);

    /**
     * 获得我的会员信息内容
     * @param token
     * @param userId
     * @return
     */
    @POST("user/vip")
    @FormUrlEncoded
    Observable<VipInfoModel> userMyVipInfo(@Field("token") String token,
                                           @Field("c_user_id") String userId);

    /**
     *获得我的歌单
     * @param token
     * @param userId
     * @return
     */
    @POST("list/my")
    @FormUrlEncoded
    Observable<UserSongModel> getUserSongList(@Field("token") String token,
                                              @Field("c_user_id") String userId,
                                              @Field("is_all") String isAll,
                                              @Field("page") String page);

    /**
     *获得我收藏的歌单
     * @param token
     * @param userId
     * @return
     */
    @POST("list/favorite")
    @FormUrlEncoded
    Observable<UserSongModel> getUserFavorateList(@Field("token") String token,
                                              @Field("c_user_id") String userId,
                                              @Field("is_all") String isAll,
                                              @Field("page") String page);

    /**
     * 收藏自定义歌单
     * @param token
     * @param userId
     * @param listid
     * @return
     */
    @POST("list/collect")
    @FormUrlEncoded
    Observable<DelResultModel> collectSongList(@Field("token") String token,
                                               @Field("c_user_id") String userId,
                                               @Field("list_id") String listid);

    /**
     * 删除歌单
     * @param token
     * @param userId
     * @param listid
     * @return
     */
    @POST("list/delete")
    @FormUrlEncoded
    Observable<DelResultModel> delUserSongList(@Field("token") String token,
                                               @Field("c_user_id") String userId,
                                               @Field("list_id") String listid);

    /**
     * 编辑歌单
     * @param token
     * @param userId
     * @param listid
     * @return
     */
    @POST("list/update")
    @FormUrlEncoded
    Observable<CreateSongListModel> editSongListInfo(@Field("token") String token,
                                               @Field("c_user_id") String userId,
                                               @Field("list_id") String listid,
                                               @Field("name") String name,
                                               @Field("description") String description,
                                               @Field("image") String image);

    /**
     * 编辑用户信息
     * @param token
     * @param userId
     * @param name
     * @param country
     * @param city
     * @param province
     * @param gender
     * @param avatar
     * @return
     */
    @POST("user/moreinfo")
    @FormUrlEncoded
    Observable<UserModel> editUserInfo(@Field("token") String token,
                                                     @Field("c_user_id") String userId,
                                                     @Field("nickname") String name,
                                                     @Field("country") String country,
                                                     @Field("city") String city,
                                                     @Field("province") String province,
                                                    @Field("gender") String gender,
                                                    @Field("avatar") String avatar);

    /**
     * 创建歌单
     * @param token
     * @param userId
     * @param listid 歌单名称
     * @return
     */
    @POST("list/create")
    @FormUrlEncoded
    Observable<CreateSongListModel> createUserSongList(@Field("token") String token,
                                               @Field("c_user_id") String userId,
                                               @Field("name") String listid,
                                               @Field("image") String image);



    /**
     * 获取用户购买信息
     * @param token
     * @param userId
     * @return
     */
    @POST("order/create")
    @FormUrlEncoded
    Observable<UserBuyInfoModel> userBuy(@Field("token") String token,
                                         @Field("c_user_id") String userId,
                                         @Field("product_type") String type,
                                         @Field("product_id") String productId);

    /**
     * 获得用户账户信息
     * @param token
     * @param userId
     * @return
     */
    @POST("user/balance")
    @FormUrlEncoded
    Observable<UserMyBanlanceModel> userMyBanlance(@Field("token") String token,
                                         @Field("c_user_id") String userId);

    /**
     * 获得用户账户流水
     * @param token
     * @param userId
     * @return
     */
    @POST("user/balance/detail")
    @FormUrlEncoded
    Observable<MyBalanceInfoModel> userMyBanlanceInfo(@Field("token") String token,
                                                      @Field("c_user_id") String userId,
                                                      @Field("page") String page);


    /**
     * 获得我购买的音乐
     * @param token
     * @return
     */
    @POST("user/purchased/songs")
    @FormUrlEncoded
    Observable<Object> userHasBuyMusic(@Field("token") String token,
                                                     @Field("c_user_id") String userId,
                                                    @Field("page") String page);

    /**
     * 获得我购买的音乐专辑
     * @param token
     * @return
     */
    @POST("user/purchased/albums")
    @FormUrlEncoded
    Observable<Object> userHasBuyMusicAlbum(@Field("token") String token,
                                                        @Field("c_user_id") String userId,
                                            @Field("page") String page);

    /**
     * 获得我购买的音乐视频
     * @param token
     * @return
     */
    @POST("user/purchased/videos")
    @FormUrlEncoded
    Observable<Object> userHasBuyVideo(@Field("token") String token,
                                                    @Field("c_user_id") String userId,
                                       @Field("page") String page);

    /**
     * 获得我购买的音乐视频专辑
     * @param token
     * @return
     */
    @POST("user/purchased/video_albums")
    @FormUrlEncoded
    Observable<Object> userHasBuyVideoAlbum(@Field("token") String token,
                                                         @Field("c_user_id") String userId,
                                            @Field("page") String page);

    /**
     * 获得我购买的精品电台
     * @param token
     * @return
     */
    @POST("user/purchased/products")
    @FormUrlEncoded
    Observable<Object> userHasBuyProject(@Field("token") String token,
                                                      @Field("c_user_id") String userId,
                                         @Field("page") String page);

    /**
     * 获得我购买的电台节目
     * @param token
     * @return
     */
    @POST("program/purchased")
    @FormUrlEncoded
    Observable<Object> userHasBuyFmPro(@Field("token") String token,
                                                      @Field("c_user_id") String userId,
                                       @Field("page") String page);

    /**
     * 发表评论
     * @param token
     * @param userId
     * @param id 需要评论id
     * @param atId 被@的用户id
     * @param msg
     * @return
     */
    @POST("music/comment/add")
    @FormUrlEncoded
    @Deprecated
    Observable<MusicCommentModel> userCommentMusic(@Field("token") String token,
                                                   @Field("c_user_id") String userId,
                                                   @Field("mid") String id,
                                                   @Field("at_user_id") String atId,
                                                   @Field("message") String msg);

    /**
     * 发表评论
     * @param token
     * @param userId
     * @param id 需要评论id
     * @param atId 被@的用户id
     * @param msg
     * @return
     */
    @POST("program/comments/add")
    @FormUrlEncoded
    @Deprecated
    Observable<MusicCommentModel> userCommentFmPro(@Field("token") String token,
                                                   @Field("c_user_id") String userId,
                                                   @Field("program_id") String id,
                                                   @Field("at_user_id") String atId,
                                                   @Field("message") String msg);

    /**
     * 取消喜欢的音乐
     * @param token
     * @param userId
     * @param musicId
     * @return
     */
    @POST("music/batch/unlike")
    @FormUrlEncoded
    Observable<DelResultModel> userCancleLike(@Field("token") String token,
                                              @Field("c_user_id") String userId,
                                              @Field("musics_id") String musicId);


    /**
     * 提现
     * @param token
     * @param userId
     * @param amount 金额
     * @return
     */
    @POST("order/withdraw")
    @FormUrlEncoded
    Observable<DelResultModel> userGetValue(@Field("token") String token,
                                              @Field("c_user_id") String userId,
                                            @Field("amount") String amount);

    /**
     * 给专辑添加收藏
     * @param token
     * @param userId
     * @param albumId
     * @return
     */
    @POST("user/favorite/album")
    @FormUrlEncoded
    Observable<HandleResult> collectAlbum(@Field("token") String token,
                                              @Field("c_user_id") String userId,
                                              @Field("album_id") String albumId);

    /**
     * 给歌单编辑歌曲
     * @param token
     * @param userId
     * @param listId
     * @param musicIds
     * @return
     */
    @POST("list/movetolist")
    @FormUrlEncoded
    Observable<DelResultModel> userAddToSongList(@Field("token") String token,
                                                 @Field("c_user_id") String userId,
                                                 @Field("list_id") String listId,
                                                 @Field("musics_id") String musicIds);

    /**
     * 清除历史记录
     * @param token
     * @param type 媒体类型
     * @return
     */
    @POST("user/recently/clean")
    @FormUrlEncoded
    Observable<DelResultModel> removePlayHistory(@Field("token") String token,
                                                 @Field("media_type") String type);

    /**
     * 获取最近播放的视频
     * @param token
     * @param userId
     * @return
     */
    @POST("user/recently/videos")
    @FormUrlEncoded
    Observable<Object> userRecentPlayVideo(@Field("token") String token,
                                                @Field("c_user_id") String userId,
                                           @Field("page") String page);

    /**
     * 获取最近播放过的歌
     * @param token
     * @param userId
     * @return
     */
    @POST("user/recently/songs")
    @FormUrlEncoded
    Observable<RecentPlaySongModel> userRecentPlaySong(@Field("token") String token,
                                                       @Field("c_user_id") String userId,
                                                       @Field("page") String page);

    /**
     * 获取我的喜欢的电台
     * @param token
     * @param userId
     * @return
     */
    @POST("radio/bylike")
    @FormUrlEncoded
    Observable<MyLikeFmModel> userMyLikeFm(@Field("token") String token,
                                           @Field("c_user_id") String userId);

    /**
     * 获取我的喜欢的电台节目
     * @param token
     * @param userId
     * @return
     */
    @POST("program/bylike/radio")
    @FormUrlEncoded
    Observable<MyLikeFmProModel> userMyLikeFmPro(@Field("token") String token,
                                                 @Field("c_user_id") String userId,
                                                 @Field("radio_id") String id);

    /**
     * 获得我喜欢的歌曲
     * @param token
     * @param userId
     * @return
     */
    @POST("music/bylike")
    @FormUrlEncoded
    Observable<SongListModel> userMyLikeSong(@Field("token") String token,
                                             @Field("c_user_id") String userId);

    /**
     * 获得最近的电台节目
     * @param token
     * @param userId
     * @return
     */
    @POST("user/recently/programs")
    @FormUrlEncoded
    Observable<RecentPlayFmProModel> userRecentPlayFmPro(@Field("token") String token,
                                                         @Field("c_user_id") String userId,
                                                         @Field("page") String page);

    /**
     * 获取用户订阅的电台
     * @param token
     * @param userId
     * @return
     */
    @POST("user/subscribed/radios")
    @FormUrlEncoded
    Observable<Object> userSubscribeFm(@Field("token") String token,
                                       @Field("c_user_id") String userId,
                                       @Field("page") String page);

    /**
     * 收藏音乐视频
     * @param token
     * @param userId
     * @return
     */
    @POST("user/liked/videos")
    @FormUrlEncoded
    Observable<Object> userCollectMv(@Field("token") String token,
                                     @Field("c_user_id") String userId,
                                     @Field("page") String page);

    /**
     * 收藏专辑
     * @param token
     * @param userId
     * @return
     */
    @POST("user/favorited/albums")
    @FormUrlEncoded
    Observable<Object> userCollectAlbum(@Field("token") String token,
                                     @Field("c_user_id") String userId,
                                     @Field("page") String page);

    /**
     * 获取用户的关注的歌手
     * @param token
     * @param userId
     * @return
     */
    @POST("user/followed/singers")
    @FormUrlEncoded
    Observable<Object> userSubscribeSinger(@Field("token") String token,
                                           @Field("c_user_id") String userId,
                                           @Field("page") String page);

    /**
     * 使用余额支付
     * @param token
     * @param userId
     * @param billNo 订单号
     * @return
     */
    @POST("order/subatpay")
    @FormUrlEncoded
    Observable<DelResultModel> userBuyByBalance(@Field("token") String token,
                                                @Field("c_user_id") String userId,
                                                @Field("billNo") String billNo);

    /**
     * 用户签到
     * @param token
     * @param userId
     * @return
     */
    @POST("user/checkin")
    @FormUrlEncoded
    Observable<DelResultModel> userCheckIn(@Field("token") String token,
                                           @Field("c_user_id") String userId);

    /**
     * 用户绑定cid
     * @param token
     * @param userId
     * @return
     */
    @POST("user/bind_cid")
    @FormUrlEncoded
    @Deprecated
    Observable<DelResultModel> userBindCid(@Field("token") String token,
                                           @Field("c_user_id") String userId,
                                           @Field("cid") String cid);

    /**
     * 用户取消绑定cid
     * @param token
     * @param userId
     * @return
     */
    @POST("user/unbind_cid")
    @FormUrlEncoded
    @Deprecated
    Observable<DelResultModel> userUnBindCid(@Field("token") String token,
                                             @Field("c_user_id") String userId,
                                             @Field("cid") String cid);

    /**
     * 微信登录
     * @param token
     * @param code
     * @param device
     * @return
     */
    @POST("user/wechatlogin")
    @FormUrlEncoded
    Observable<UserModel> userWeiXinLogin(@Field("token") String token,
                                          @Field("code") String code,
                                          @Field("device") String device);

    /**
     * 绑定微信
     * @param token
     * @param userId
     * @param code
     * @return
     */
    @POST("user/binding/wechat")
    @FormUrlEncoded
    Observable<UserModel> userBindWeiXin(@Field("token") String token,
                                          @Field("c_user_id") String userId,
                                          @Field("code") String code);

    /**
     * 绑定手机
     * @param token
     * @param user_id
     * @param phone
     * @param zone
     * @param code
     * @return
     */
    @POST("auth/phone/bind")
    @FormUrlEncoded
    Observable<UserModel> userBindPhone(@Field("token") String token,
                                         @Field("user_id") String user_id,
                                         @Field("phone") String phone,
                                         @Field("zone") String zone,
                                         @Field("code") String code);

    /**
     * 获得用户积分
     * @param token
     * @param userId
     * @return
     */
    @POST("user/integral")
    @FormUrlEncoded
    Observable<UserIntegralModel> userIntegral(@Field("token") String token,
                                               @Field("c_user_id") String userId);

    /**
     * 获得用户积分详情
     * @param token
     * @param userId
     * @return
     */
    @POST("user/integral/detail")
    @FormUrlEncoded
    Observable<MyIntegralInfoModel> userIntegralInfo(@Field("token") String token,
                                                     @Field("c_user_id") String userId,
                                                     @Field("page") String page);

    /**
     * 将全部消息标记为已读
     * @param token
     * @param userId
     * @return
     */
    @POST("user/mark_all_read")
    @FormUrlEncoded
    Observable<DelResultModel> userHasRead(@Field("token") String token,
                                                @Field("c_user_id") String userId);


    /**
     * 将一条消息标记为已读
     * @param token
     * @param userId
     * @param msgId
     * @return
     */
    @POST("user/mark_read")
    @FormUrlEncoded
    Observable<DelResultModel> userMarkOneRead(@Field("token") String token,
                                                @Field("c_user_id") String userId,
                                               @Field("notification_id") String msgId);


    /**
     * 设置喜欢歌曲
     * @param token
     * @param userId
     * @param mId
     * @param type 操作类型
     * @return
     */
    @POST("music/useraction")
    @FormUrlEncoded
    Observable<DelResultModel> setUserActionSong(@Field("token") String token,
                                                 @Field("user_id") String userId,
                                                 @Field("mid") String mId,
                                                 @Field("type") String type);


    /**
     * 设置喜欢电台节目
     * @param token
     * @param userId
     * @param fmId
     * @param type 操作类型
     * @return
     */
    @POST("program/useraction")
    @FormUrlEncoded
    Observable<DelResultModel> setUserActionPro(@Field("token") String token,
                                                 @Field("user_id") String userId,
                                                 @Field("pid") String fmId,
                                                 @Field("type") String type);


}
