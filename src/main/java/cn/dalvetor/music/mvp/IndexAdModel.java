package cn.dalvetor.music.mvp;

/** The start-up ad. */
public class IndexAdModel {

    private Object data;

    public Object getData() {
        return data;
    }
}
