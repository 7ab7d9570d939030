package cn.dalvetor.music.DownLoader;

/**
 * A command for a programme download posted by DownLoadFmDoingFragment; it is a DownloadEvent, so
 * DownloadFmService, which listens for DownloadEvent, receives it.
 */
public class FileDownloadEvent extends DownloadEvent {

    public FileDownloadEvent(int position, int fileId, int type) {
        super(position, fileId, type);
    }
}
