package cn.dalvetor.music.mvp.MyLikeActivites;

import java.util.List;

import cn.dalvetor.music.mvp.Fm.FmListModel;

/** Programmes the user likes; each is read as FmListModel.DataBean. */
public class MyLikeFmProModel {

    private int rc;
    private List<FmListModel.DataBean> data;

    public int getRc() {
        return rc;
    }

    public List<FmListModel.DataBean> getData() {
        return data;
    }
}
