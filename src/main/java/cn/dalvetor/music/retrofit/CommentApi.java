/*
 * Retrofit service for the comment endpoints: listing a media item's comments page by page,
 * posting a comment, and deleting one. Each call sends a form-encoded POST body and returns an
 * RxJava Observable that emits the parsed response model once subscribed.
 */
package cn.dalvetor.music.retrofit;

import cn.dalvetor.music.mvp.Comment.MusicCommentModel;
import cn.dalvetor.music.mvp.CommentAct.SongCommentModel;
import cn.dalvetor.music.mvp.MyFg.DelResultModel;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * media_type and media_id name the target both when listing and when posting. Deletion needs only
 * comment_id and the acting c_user_id. All values, including page and parent_id, travel as
 * strings.
 */
public interface CommentApi {

    /*评论列表*/
    @FormUrlEncoded
    @POST("comments")
    Observable<SongCommentModel> getCommentList (@Field("token") String token,@Field("media_type") String media_type,
                                                 @Field("media_id") String media_id,
                                                 @Field("page") String page);
    /*发表评论*/
    @FormUrlEncoded
    @POST("comment/create")
    Observable<MusicCommentModel> addComment (@Field("token") String token,
                                              @Field("media_type") String media_type,
                                              @Field("media_id") String media_id,
                                              @Field("c_user_id") String c_user_id,
                                              @Field("message") String message,
                                              @Field("parent_id") String parent_id);

    /*删除评论*/
    @FormUrlEncoded
    @POST("comment/delete")
    Observable<DelResultModel> delUserComments (@Field("token") String token,
                                              @Field("c_user_id") String c_user_id,
                                              @Field("comment_id") String comment_id);
}
