/*
 * Defines the callbacks a find screen implements to receive what FindFgPresenter loads, on top of
 * the progress and noData methods inherited from IBaseView.
 */
package cn.dalvetor.music.mvp.HomeAct.HomeList;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.HomeRecomdBean;
import cn.dalvetor.music.mvp.IBaseView;

public interface IFindFgView extends IBaseView{
    void getFindMenu(FindMenuModel findMenuModel);

    void getListRecomond(HomeRecomdBean data);

    void getSingerMenu(HomeSingerMenuModel findMenuModel);

    void getHomeMoreAlbums(FindRecomdListModel.DataBeanX dataBeanX);
}
