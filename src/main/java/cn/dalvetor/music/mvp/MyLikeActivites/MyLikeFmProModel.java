package cn.dalvetor.music.mvp.MyLikeActivites;

import java.util.List;

/** Programmes the user likes; each is read as FmListModel.DataBean. */
public class MyLikeFmProModel {

    private int rc;
    private List<Object> data;

    public int getRc() {
        return rc;
    }

    public List<Object> getData() {
        return data;
    }
}
