/*
 * Callback receiving bytes read so far, total length, and a done flag.
 */
package cn.dalvetor.music.retrofit.download;

public interface DownloadProgressListener {
	void update(long bytesRead, long contentLength, boolean done);
}
