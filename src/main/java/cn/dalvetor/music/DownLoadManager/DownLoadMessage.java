package cn.dalvetor.music.DownLoadManager;

/** A command for a download of DownloadService (pause, start, delete). */
public class DownLoadMessage {

    private int position;
    private int id;
    private int code;

    public DownLoadMessage(int position, int id, int code) {
        this.position = position;
        this.id = id;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }
}
