/*
 * Declares the callbacks the home-discovery presenter invokes on the main thread, one per request
 * type. The noData and progress methods come from IBaseView.
 */
package cn.dalvetor.music.mvp.HomeAct.FindRecomdFg;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdUserFg.FindRecomdUserModel;
import cn.dalvetor.music.mvp.HomeAct.HomeList.FindModel;
import cn.dalvetor.music.mvp.IBaseView;
import cn.dalvetor.music.mvp.SongListAct.SongListInfoModel;

/**
 * getFindListData receives home results and setTagListData receives VIP results; the last three
 * methods take the same DataBean type, so only the method called tells the view which kind
 * arrived.
 */
public interface IFindRecomdView extends IBaseView {
    /**
     * 获取首页热门推荐
     */
    void getFindListData(FindModel findModel);

    /**
     * vip推荐
     *
     * @param findModel
     */
    void setTagListData(FindModel findModel);

    /**
     * 获取歌单详情
     *
     * @param songListInfoModel
     */
    void setSongListInfo(SongListInfoModel songListInfoModel);

    /**
     * 推荐视频
     *
     * @param data
     */
    void getVideo(FindRecomdListModel.DataBeanX.DataBean data);

    /**
     * 获取歌手信息
     *
     * @param data
     */
    void getSingerInfo(FindRecomdUserModel.DataBean.Data data);

    /**
     * 获取专辑信息
     *
     * @param data
     */
    void getMusicAlbumInfo(FindRecomdListModel.DataBeanX.DataBean data);

    /**
     * 视频专辑信息
     *
     * @param data
     */
    void getVideoAlbumInfo(FindRecomdListModel.DataBeanX.DataBean data);
}
