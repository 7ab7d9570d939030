/*
 * Declares the callbacks a presenter uses to hand song-list and favourite results to the view, and
 * nests a second view interface together with the presenter that drives it.
 * MySongListInfoEditPresenter sends an edit request with the current token and the given list
 * fields on an IO thread. It then passes the returned CreateSongListModel to
 * IMySongListInfoEditView on the main thread. The RxJava, TokenTools, UserApi and BasePresenter
 * imports are used only by that nested presenter.
 */
package cn.dalvetor.music.mvp.MyFg;

import cn.dalvetor.music.Tools.TokenTools;
import cn.dalvetor.music.mvp.BasePresenter;
import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.SongListAct.SongListModel;
import cn.dalvetor.music.retrofit.UserApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public interface IMyView extends IBaseView {

    void getMyFavorite(UserSongModel model);

    void getMySongList(UserSongModel model);

    void createUserSongList(CreateSongListModel model);

    void delUserSongList(DelResultModel model);

    void cancleUserSongList(DelResultModel model);

    void setSongList(SongListModel songListModel);

    interface IMySongListInfoEditView{
        void editSongListInfo(CreateSongListModel model);
    }

    /**
     * Because it is declared inside an interface, this class is implicitly public and static, so
     * it can be built without any IMyView instance.
     */
    class MySongListInfoEditPresenter extends BasePresenter<IMySongListInfoEditView>{

        public MySongListInfoEditPresenter(IMySongListInfoEditView iMySongListInfoEditView) {
            attachView(iMySongListInfoEditView);
        }

        /**
         * The five strings are forwarded unchanged with the token and nothing is checked first.
         * Unlike the other presenters, it makes no connectivity check and no progress call.
         */
        public void editSongListInfo(String uid, String listId, String name, String desc, String image){
            // A failed request is handled by the error consumer below; the view is not told.
            subscription = createApi(UserApi.class).editSongListInfo(TokenTools.getToken(),uid,listId,name,desc,image)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CreateSongListModel>() {
                        @Override
                        public void accept(CreateSongListModel createSongListModel) throws Exception {
                            mvpView.editSongListInfo(createSongListModel);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }
}
