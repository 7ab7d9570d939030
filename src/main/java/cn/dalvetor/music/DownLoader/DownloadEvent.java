package cn.dalvetor.music.DownLoader;

/** A command for a programme download (pause, go on, delete). */
public class DownloadEvent {

    private int position;
    private int fileId;
    private int type;

    public DownloadEvent(int position, int fileId, int type) {
        this.position = position;
        this.fileId = fileId;
        this.type = type;
    }

    public int getFileId() {
        return fileId;
    }

    public int getType() {
        return type;
    }
}
