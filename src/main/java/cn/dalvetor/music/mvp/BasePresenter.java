/*
 * Base presenter that holds one attached view and the Disposable of its latest network request,
 * plus helpers that subclasses share. attachView stores the view, and subclasses build Retrofit
 * proxies with createApi and keep the returned subscription. detachView clears the view and
 * disposes that subscription, so no callback reaches a dropped view. getPageListBean and
 * getDownLoadUrl are stateless helpers for parsing paged lists and building download URLs.
 */
package cn.dalvetor.music.mvp;

import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.retrofit.AppClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.disposables.Disposable;

public class BasePresenter<V> implements IPresenter<V> {
    public V mvpView;
    /**
     * Only one Disposable is kept: each new request a subclass stores replaces the previous one,
     * so detachView disposes only the most recent.
     */
    protected Disposable subscription;//Disposable相当于RxJava 1 的Subscription。

    @Override
    public void attachView(V view) {
        mvpView = view;
    }

    @Override
    public void detachView() {
        mvpView = null;
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose(); //切断所有的观察关系，来避免内存泄漏情况的发生。
        }
    }

    /**
     * 创建接口代理类
     */
    public <T> T createApi(Class<T> service) {
        T t = null;
        // If proxy creation throws, the exception is swallowed and null is returned.
        try {
            t = AppClient.retrofit().create(service);
        } catch (Exception e) {

        }
        return t;
    }

    /*通过任意类型获取pageBean*/
    public FindRecomdListModel.DataBeanX getPageListBean(Object mObject) {
        // Round-trips any object through JSON and reads its nested data.data array; for example
        // {"data":{"data":[...]}} yields a DataBeanX whose list holds those items, while a missing
        // inner data leaves the list unset.
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(GsonUtil.toJsonString(mObject)).getAsJsonObject();
        JsonObject data = jsonObject.getAsJsonObject("data");
        FindRecomdListModel.DataBeanX pageList = new FindRecomdListModel.DataBeanX();
        if (data != null && data.has("data")) {
            JsonArray list = data.getAsJsonArray("data");
            pageList.setData(GsonUtil.fromJsonToList(list, FindRecomdListModel.DataBeanX.DataBean.class));
        }
        return pageList;
    }

    public String getDownLoadUrl(String dataId, String type) {
        String url = "";
        // Type "1" builds a song path and "2" a program path; with dataId "x" and type "1" the
        // result is apiBase() + "song/download?song_name=x" + the token query, and any other type
        // leaves the path empty.
        switch (type) {
            case "1":
                url = "song/download?song_name=" + dataId;
                break;
            case "2":
                url = "program/download?program_name=" + dataId;
                break;
            default:
                break;
        }
        return cn.dalvetor.music.general.SPApplication.app().apiBase() + url + TokenTools.getSubatAndroidGetQuery();
    }
}
