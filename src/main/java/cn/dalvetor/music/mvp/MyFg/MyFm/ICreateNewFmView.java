/*
 * Main-thread callbacks for the create, edit and token requests; failures arrive through
 * IBaseView's noData.
 */
package cn.dalvetor.music.mvp.MyFg.MyFm;

import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.UserActivites.TokenModel;

public interface ICreateNewFmView extends IBaseView {
    void createFm(FmModel mCreateNewFmModel);
    void editFm(FmModel mCreateNewFmModel);
    void getImageToken(TokenModel mTokenModel);
}
