package cn.dalvetor.music.RxJava;

/**
 * An RxBus event with a code and one value (1801: seek to the value).
 */
public class Message {
    private int code;
    private Object object;

    public Message(int code, Object object) {
        this.code = code;
        this.object = object;
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }
}
