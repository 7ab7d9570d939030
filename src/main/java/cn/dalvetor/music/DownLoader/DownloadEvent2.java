package cn.dalvetor.music.DownLoader;

/** A command for a song download (pause, go on, delete). */
public class DownloadEvent2 {

    private int position;
    private int fileId;
    private int type;

    public DownloadEvent2(int position, int fileId, int type) {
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
