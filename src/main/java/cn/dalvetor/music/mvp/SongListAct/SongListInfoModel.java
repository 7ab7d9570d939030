package cn.dalvetor.music.mvp.SongListAct;

/** One song list (list/single); data is read as FindRecomdListModel.DataBeanX.DataBean. */
public class SongListInfoModel {

    private Object data;

    public Object getData() {
        return data;
    }
}
