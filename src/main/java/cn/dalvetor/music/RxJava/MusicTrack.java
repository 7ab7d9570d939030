package cn.dalvetor.music.RxJava;

import java.io.Serializable;

/**
 * The player's progress and the playing item, posted by MediaService and stored as the last play
 * status.
 */
public class MusicTrack implements Serializable {
    private int nowPosition;
    private int duration;
    private int state;
    private String icon;
    private String title;
    private String singerName;
    private String songName;
    private int nowIndex;

    public MusicTrack(int nowPosition, int duration, int state, String icon, String title, String singerName,
                      String songName, int nowIndex) {
        this.nowPosition = nowPosition;
        this.duration = duration;
        this.state = state;
        this.icon = icon;
        this.title = title;
        this.singerName = singerName;
        this.songName = songName;
        this.nowIndex = nowIndex;
    }

    public int getNowPosition() {
        return nowPosition;
    }

    public int getDuration() {
        return duration;
    }

    public int getState() {
        return state;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongName() {
        return songName;
    }

    public int getNowIndex() {
        return nowIndex;
    }
}
