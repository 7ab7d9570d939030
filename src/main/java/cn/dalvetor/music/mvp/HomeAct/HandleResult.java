package cn.dalvetor.music.mvp.HomeAct;

/** Result of an action (like, collect, follow). */
public class HandleResult {

    private int rc;
    private String message;

    public int getRc() {
        return rc;
    }

    public String getMessage() {
        return message;
    }
}
