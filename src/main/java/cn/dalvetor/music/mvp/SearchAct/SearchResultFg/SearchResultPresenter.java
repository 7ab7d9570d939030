/*
 * Runs the search screen's two requests and passes their results to the view. getSearchItem
 * fetches a SearchItem for a keyword. getSearchData fetches results of one type and rebuilds them
 * into a FindRecomdListModel.DataBeanX. Both show progress first, send the token on the io
 * scheduler and deliver on the main thread. On success they hide progress; on any error they call
 * noData().
 */
package cn.dalvetor.music.mvp.SearchAct.SearchResultFg;

import cn.dalvetor.music.Tools.GsonUtil;
import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.SearchAct.SearchItem;
import cn.dalvetor.music.retrofit.SearchApi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class SearchResultPresenter extends BasePresenter<ISearchResultFgView> {
    public SearchResultPresenter(ISearchResultFgView mvpView) {
        this.attachView(mvpView);
    }

    /**
     * The view gets the raw SearchItem; hideProgress follows setSearchItems, while the error path
     * calls only noData().
     */
    public void getSearchItem(String keyword) {
        mvpView.showProgress();
        // Assigning subscription replaces the reference to any earlier request, so only the latest
        // one is held in this field.
        subscription = createApi(SearchApi.class)
                .getSearchItems(TokenTools.getToken(), keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchItem>() {
                    @Override
                    public void accept(SearchItem searchItem) throws Exception {
                        mvpView.setSearchItems(searchItem);
                        mvpView.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });
    }

    /**
     * Uses the same endpoint name as getSearchItem but adds a type argument. The reply is untyped,
     * so it is turned back into JSON and taken apart by hand.
     */
    public void getSearchData(String type, String keyword) {
        mvpView.showProgress();
        subscription = createApi(SearchApi.class)
                .getSearchItems(TokenTools.getToken(), keyword, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Round-trips the reply through a JSON string to reach the nested object
                        // under data; if there is no data member, data_ is null. A non-object
                        // value throws here, and RxJava routes that to the error consumer, so the
                        // view sees noData().
                        JsonObject data_ = new JsonParser().parse(GsonUtil.toJsonString(o)).getAsJsonObject().getAsJsonObject("data");
                        FindRecomdListModel.DataBeanX list = new FindRecomdListModel.DataBeanX();
                        // Example: {"data":{"data":[a,b]}} gives a two-item list. With {"data":{}}
                        // or no data member, the list keeps whatever its constructor sets and is
                        // still passed to the view.
                        if (data_ != null && data_.has("data")) {
                            JsonArray data_array = data_.getAsJsonArray("data");
                            list.setData(GsonUtil.fromJsonToList(data_array, FindRecomdListModel.DataBeanX.DataBean.class));
                        }
                        mvpView.setSearchList(list);
                        mvpView.hideProgress();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mvpView.noData();
                    }
                });
    }
}
