package cn.dalvetor.music.mvp.PlayingAct;

/** The lyrics of a song, as lrc text. */
public class SongLyrModel {

    private String data;

    public String getData() {
        return data;
    }
}
