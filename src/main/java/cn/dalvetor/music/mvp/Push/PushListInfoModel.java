package cn.dalvetor.music.mvp.Push;

/** One song list; data is read as FindRecomdListModel.DataBeanX.DataBean. */
public class PushListInfoModel {

    private Object data;

    public Object getData() {
        return data;
    }
}
