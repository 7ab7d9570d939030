/*
 * Describes one recording for the recorder_info table: its file path plus a read position and a
 * play position, all kept as strings.
 */
package cn.dalvetor.music.data.DB;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 录音播放。
 */

@Table(name = "recorder_info")
public class RecorderInfoModel {

    @Column(name = "recorder_file_path")
    private String recorderFilePath;

    @Column(name = "bg_read_position")
    private String position;

    @Column(name = "bg_play_position")
    private String nowposition;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public RecorderInfoModel() {
    }

    /**
     * Takes the path, the read position and the play position in that order. The positions are
     * strings, so callers convert numbers themselves.
     */
    public RecorderInfoModel(String recorderFilePath, String position, String nowposition) {
        this.recorderFilePath = recorderFilePath;
        this.position = position;
        this.nowposition = nowposition;
    }

    public String getRecorderFilePath() {
        return recorderFilePath;
    }

    public void setRecorderFilePath(String recorderFilePath) {
        this.recorderFilePath = recorderFilePath;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getNowposition() {
        return nowposition;
    }

    public void setNowposition(String nowposition) {
        this.nowposition = nowposition;
    }
}
