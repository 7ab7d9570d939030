package cn.dalvetor.music.mvp.Push;

/** One song; data is read as SongListModel.DataBean. */
public class SongInfoModel {

    private Object data;

    public Object getData() {
        return data;
    }
}
