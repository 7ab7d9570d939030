/*
 * Serializable holder that pairs an id string with one FM info bean and a list of FM list beans;
 * it is filled through the three-argument constructor or the setters and read back through the
 * getters.
 */
package cn.dalvetor.music.DownLoadManager;

import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DownLoadFmModel implements Serializable {
    private String rid;
    private ArrayList<FmListModel.DataBean> mPro;
    private FmInfoModel.DataBean fmInfoModel;

    public DownLoadFmModel() {
    }

    /**
     * The list reference is stored as passed, not copied, so later changes made by the caller to
     * that list show through getmPro.
     */
    public DownLoadFmModel(String rid, FmInfoModel.DataBean fmInfoModel, ArrayList<FmListModel.DataBean> pro) {
        this.rid = rid;
        this.mPro = pro;
        this.fmInfoModel = fmInfoModel;
    }

    public FmInfoModel.DataBean getFmInfoModel() {
        return fmInfoModel;
    }

    public void setFmInfoModel(FmInfoModel.DataBean fmInfoModel) {
        this.fmInfoModel = fmInfoModel;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public ArrayList<FmListModel.DataBean> getmPro() {
        return mPro;
    }

    public void setmPro(ArrayList<FmListModel.DataBean> pro) {
        this.mPro = pro;
    }
}
