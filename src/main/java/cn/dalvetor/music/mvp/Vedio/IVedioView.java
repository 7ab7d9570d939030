/*
 * Screen callbacks for video lists, the video menu, related MVs, video album lists and the result
 * of collecting a video. Loading and empty states come from IBaseView.
 */
package cn.dalvetor.music.mvp.Vedio;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;
import cn.dalvetor.music.mvp.HomeAct.HandleResult;
import cn.dalvetor.music.mvp.HomeAct.HomeList.HomeSingerMenuModel;
import cn.dalvetor.music.mvp.IBaseView;

public interface IVedioView extends IBaseView {

    //    视频全部列表
    void setVedioTag(FindRecomdListModel.DataBeanX data);

    //    精选视频列表
    void setVedioHotList(FindRecomdListModel.DataBeanX data);

    //    视频菜单
    void setMenu(HomeSingerMenuModel menu);

    //    热点视频合辑
    void setVideoAlbumList(FindRecomdListModel.DataBeanX model);

    //    相关MV
    void setAboutMv(FindRecomdListModel.DataBeanX model);

    //    收藏MV结果
    void likeVideo(HandleResult result);
}
