package cn.dalvetor.music.mvp.UserActivites;

/** Result of resetting the password. */
public class ResetPsdModel {

    private int rc;
    private String message;

    public int getRc() {
        return rc;
    }

    public String getMessage() {
        return message;
    }
}
