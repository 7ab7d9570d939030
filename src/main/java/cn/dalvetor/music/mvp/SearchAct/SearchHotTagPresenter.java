package cn.dalvetor.music.mvp.SearchAct;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import cn.dalvetor.music.retrofit.SearchApi;
import cn.dalvetor.music.SApp;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.VedioPlayer.utils.NetworkUtils;
import cn.dalvetor.music.mvp.BasePresenter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The hot search words (setting/hotkeyword), the voice search setup (setting/asrconfig) and the text of a recording.
 */
public class SearchHotTagPresenter extends BasePresenter<ISearchTagFgView> {
    public SearchHotTagPresenter(ISearchTagFgView view) {
        attachView(view);
    }

    public void getSearchHotTag(String uid) {
        request(createApi(SearchApi.class).getHotSearch(TokenTools.getToken(), uid), new Consumer<SearchTagBean>() {
            @Override
            public void accept(SearchTagBean model) throws Exception {
                mvpView.setHotTag(model);
            }
        });
    }

    public void getVoiceSetUp() {
        request(createApi(SearchApi.class).getVoiceSearch(TokenTools.getToken()), new Consumer<VoiceSearchBean>() {
            @Override
            public void accept(VoiceSearchBean model) throws Exception {
                mvpView.setVoice(model);
            }
        });
    }

    /**
     * Sends the recording (16 kHz 16-bit PCM) to the speech service of the voice setup and hands the
     * text it heard to the view (empty when it heard nothing).
     */
    public void getVoiceKeyWord(final String url, final String key, final String time, final String capkey, final String file) {
        request(Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Request request = new Request.Builder().url(url)
                        .header("x-app-key", key).header("x-request-date", time).header("x-task-config", "capkey=" + capkey)
                        .post(RequestBody.create(MediaType.parse("application/octet-stream"), new File(file)))
                        .build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    String text = response.body() == null ? "" : response.body().string();
                    Matcher matcher = Pattern.compile("<Text>(.*?)</Text>").matcher(text);
                    return matcher.find() ? matcher.group(1) : "";
                }
            }
        }), new Consumer<String>() {
            @Override
            public void accept(String keyword) throws Exception {
                mvpView.setVoiceKeyWord(keyword);
            }
        });
    }

    /** Runs the request when online and hands the answer to the view; offline, the view gets noData. */
    private <T> void request(Observable<T> call, Consumer<T> onAnswer) {
        if (!NetworkUtils.isNetworkAvailable(SApp.getContexts())) {
            mvpView.noData();
            return;
        }
        subscription = call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.hideProgress();
                    }
                });
    }
}
