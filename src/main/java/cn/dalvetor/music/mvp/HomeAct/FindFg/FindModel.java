/*
 * Holds a find page's banner entries and recommended-list entries together. The getters and
 * setters are plain, with no copying or null checks, so callers share the very lists they pass in.
 */
package cn.dalvetor.music.mvp.HomeAct.FindFg;

import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindBannerModel;
import cn.dalvetor.music.mvp.HomeAct.FindRecomdFg.FindRecomdListModel;

import java.util.List;

public class FindModel {

    private List<FindBannerModel.DataBean> findBanner;
    private List<FindRecomdListModel.DataBean> findRecomdList;

    public List<FindBannerModel.DataBean> getFindBanner() {
        return findBanner;
    }

    public List<FindRecomdListModel.DataBean> getFindRecomdList() {
        return findRecomdList;
    }

    public void setFindBanner(List<FindBannerModel.DataBean> findBanner) {
        this.findBanner = findBanner;
    }

    public void setFindRecomdList(List<FindRecomdListModel.DataBean> findRecomdList) {
        this.findRecomdList = findRecomdList;
    }
}
