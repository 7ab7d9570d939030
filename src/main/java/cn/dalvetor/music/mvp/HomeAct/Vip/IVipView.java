/*
 * Callbacks through which a presenter hands the view four separate content lists, each wrapped in
 * the same DataBeanX type.
 */
package cn.dalvetor.music.mvp.HomeAct.Vip;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.IBaseView;

public interface IVipView extends IBaseView {

    void setVipSongList(FindRecomdListModel.DataBeanX datas);

    void setVipMv(FindRecomdListModel.DataBeanX datas);

    void setVipAlbum(FindRecomdListModel.DataBeanX datas);

    void setVipFm(FindRecomdListModel.DataBeanX datas);
}
