/*
 * Serializable holder that bundles a radio info bean, a string id and a list of program beans so
 * they can be passed or stored as one object. The constructors and setters only assign, with no
 * copying or checks, so any part may be null. Serializing it works only if the contained beans are
 * serializable too.
 */
package cn.dalvetor.music.DownLoader;

import cn.dalvetor.music.mvp.Fm.FmInfoModel;
import cn.dalvetor.music.mvp.Fm.FmListModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DownLoadFmModel implements Serializable {

    private FmInfoModel.DataBean fmInfoModel;
    private String rid;
    /**
     * The list is kept by reference, so later changes the caller makes to the passed list show
     * through getmPro.
     */
    private ArrayList<FmListModel.DataBean> mPro;

    public DownLoadFmModel() {
    }

    public DownLoadFmModel(String rid, FmInfoModel.DataBean fmInfoModel, ArrayList<FmListModel.DataBean> mPro) {
        this.rid = rid;
        this.mPro = mPro;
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

    public void setmPro(ArrayList<FmListModel.DataBean> mPro) {
        this.mPro = mPro;
    }
}
