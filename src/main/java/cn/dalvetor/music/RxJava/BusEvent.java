package cn.dalvetor.music.RxJava;

/**
 * The alternate screens' name for a coded player event: MutilMessage is one, so observers of
 * BusEvent see the player commands (1536 play, 1540 replace queue, 1541 add one).
 */
public class BusEvent {
    protected int code;

    public BusEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return code;
    }
}
