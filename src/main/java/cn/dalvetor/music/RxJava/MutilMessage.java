package cn.dalvetor.music.RxJava;

/**
 * An RxBus event to the player: a code, its value and an index in the queue
 * (1536 play index, 1540 replace queue, 1541 add one, 1542 remove one).
 */
public class MutilMessage extends BusEvent {
    private Object object;
    private int nowindex;

    public MutilMessage(int code, Object object, int nowindex) {
        super(code);
        this.object = object;
        this.nowindex = nowindex;
    }

    public Object getObject() {
        return object;
    }

    public int getNowindex() {
        return nowindex;
    }
}
