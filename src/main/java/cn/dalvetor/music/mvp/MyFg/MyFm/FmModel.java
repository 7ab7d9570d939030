package cn.dalvetor.music.mvp.MyFg.MyFm;

/** Result of creating or editing a station. */
public class FmModel {

    private int rc;

    public int getRc() {
        return rc;
    }
}
