package cn.dalvetor.music.mvp;

/** The play address of a song. */
public class SongLinkModel {

    private Object data;

    public Object getData() {
        return data;
    }
}
