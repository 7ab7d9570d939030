/*
 * Retrofit service that fetches a file from an absolute URL supplied at call time.
 */
package cn.dalvetor.music.retrofit;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadApi {
    /*下载文件*/
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);
}
