package cn.dalvetor.music.mvp.Push;

/** One programme; data is read as SongListModel.DataBean. */
public class FmProgramInfoModel {

    private Object data;

    public Object getData() {
        return data;
    }
}
