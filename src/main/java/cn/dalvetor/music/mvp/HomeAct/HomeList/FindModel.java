/*
 * Holds two lists for the find screen: banner entries and recommended list groups, each with a
 * plain getter and setter. Nothing here copies or checks them. A getter returns the same list
 * reference that was set, or null before any set.
 */
package cn.dalvetor.music.mvp.HomeAct.HomeList;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindBannerModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;

import java.util.List;

public class FindModel {
    private List<FindBannerModel.DataBean> findBanner;

    private List<FindRecomdListModel.DataBeanX> findRecomdList;

    public List<FindRecomdListModel.DataBeanX> getFindRecomdList() {
        return findRecomdList;
    }

    public void setFindRecomdList(List<FindRecomdListModel.DataBeanX> findRecomdList) {
        this.findRecomdList = findRecomdList;
    }

    public List<FindBannerModel.DataBean> getFindBanner() {
        return findBanner;
    }

    public void setFindBanner(List<FindBannerModel.DataBean> findBanner) {
        this.findBanner = findBanner;
    }


}
