/*
 * Holds a playback state code together with an id, both plain ints set through the constructor or
 * the setters; this class gives no meaning to either number.
 */
package cn.dalvetor.music.RxJava;

public class PlayState {

    private int playState;

    private int id;

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PlayState(int playState, int id) {
        this.playState = playState;
        this.id = id;
    }
}
