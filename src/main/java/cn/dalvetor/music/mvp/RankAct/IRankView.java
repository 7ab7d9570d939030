/*
 * Declares the callback through which ranking list data reaches the rank screen.
 */
package cn.dalvetor.music.mvp.RankAct;

import cn.dalvetor.music.mvp.IBaseView;

/**
 * 榜单Activity
 */
public interface IRankView extends IBaseView {

    void getRankListData(RankListModel rankListModel);
}
