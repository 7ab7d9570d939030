/*
 * ActiveAndroid model for one row of the download_list table. Each row holds a download's source
 * url, target file name, title, type, serialized song and radio info, and progress fields.
 * Identity rests on the url: equals, hashCode and compareTo all look only at it, so sets, maps and
 * sorting treat entries with the same url as one download. In the table, rows are instead kept
 * unique by fileName.
 */
package cn.dalvetor.music.DownLoader;

import android.support.annotation.NonNull;

import cn.dalvetor.music.Tools.StringTools;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * description :  文件信息
 */
@Table(name = "download_list")
public class FileInfo extends Model implements Serializable ,Comparable{

    /**
     * ActiveAndroid needs a no-argument constructor to build instances from rows it reads.
     */
    public FileInfo() {
    }

    @Column(name = "fid")
    private int fid;//本地的注册的id

    @Column(name = "url")
    private String url;//资源地址

    /**
     * Saving a row whose fileName already exists replaces the old row instead of failing, so each
     * file name keeps a single row.
     */
    @Column(name = "fileName", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String fileName;//下载文件名".mp3"

    @Column(name = "fileTitle")
    private String fileTitle;//文件标题

    @Column(name = "fileInfo")
    private String fileInfo;//文件信息

    @Column(name = "fmInfo")
    private String fmInfo;//电台信息

    @Column(name = "fileType")
    private String fileType;//文件类型

    @Column(name = "length")
    private int length;//文件长度

    @Column(name = "finished")
    private int finished;//完成进度

    @Column(name = "isPause")
    private boolean isPause;//是否暂停

    public FileInfo(String fileType, String fileinfo, String fmInfo, int fid, String url, String fileName, String fileTitle, int length, int finished, boolean isPause) {
        this.fileType = fileType;
        this.fmInfo = fmInfo;
        this.fileInfo = fileinfo;
        this.fid = fid;
        this.url = url;
        this.fileName = fileName;
        this.fileTitle = fileTitle;
        this.length = length;
        this.finished = finished;
        this.isPause = isPause;
    }

    public String getFmInfo() {
        return fmInfo;
    }

    public void setFmInfo(String fmInfo) {
        this.fmInfo = fmInfo;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(String fileInfo) {
        this.fileInfo = fileInfo;
    }

    public int getFId() {
        return fid;
    }

    public void setFId(int id) {
        this.fid = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getFinished() {
        return finished;
    }

    public void setFinished(int finished) {
        this.finished = finished;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    @Override
    public String toString() {
        return "FileInfo{" +
                "fid=" + fid +
                ", url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileTitle='" + fileTitle + '\'' +
                ", fileInfo='" + fileInfo + '\'' +
                ", fmInfo='" + fmInfo + '\'' +
                ", fileType='" + fileType + '\'' +
                ", length=" + length +
                ", finished=" + finished +
                ", isPause=" + isPause +
                '}';
    }

    @Override
    public int compareTo(@NonNull Object another) {
        FileInfo fileInfo = (FileInfo) another;
        if (!StringTools.isNull(fileInfo.getUrl()) && fileInfo.getUrl().equals(url)){
            return 0;
        }
        String mine = url == null ? "" : url;
        String theirs = fileInfo.getUrl() == null ? "" : fileInfo.getUrl();
        return mine.compareTo(theirs);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null){
            FileInfo fileInfo = (FileInfo) obj;
            // Equal only when the other's url is not flagged by StringTools.isNull and matches
            // this url, so entries with a null url never equal each other.
            return !StringTools.isNull(fileInfo.getUrl()) && fileInfo.getUrl().equals(url);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash comes from the url alone, to match equals: entries with equal urls get equal
        // hashes, and a null url hashes to 0.
        return url == null ? 0 : url.hashCode();
    }
}
