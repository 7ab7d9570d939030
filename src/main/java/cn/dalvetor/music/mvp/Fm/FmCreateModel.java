package cn.dalvetor.music.mvp.Fm;

/** Result of publishing a programme. */
public class FmCreateModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
