package cn.dalvetor.music.data.Beans;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * A programme recorded on this device and not published yet: its name, the mp3 file and its
 * length in milliseconds. Rows are found and deleted by recorder_path.
 */
@Table(name = "recorder_fm")
public class MyRecorderFmModel extends Model implements Serializable {

    @Column(name = "recorder_name")
    private String name;
    @Column(name = "recorder_path")
    private String path;
    @Column(name = "recorder_time")
    private long time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
