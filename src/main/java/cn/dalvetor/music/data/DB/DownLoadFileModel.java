/*
 * Maps one downloaded file to a row of the download_file table through ActiveAndroid. It holds the
 * file's id, name, type and path, plus two free-text info strings. Extending Model gives each
 * instance its own save and delete, and Serializable lets an instance be written out as a
 * serialized object.
 */
package cn.dalvetor.music.data.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 下载文件的数据库。
 * 保存当前已经下载的文件。
 */
@Table(name = "download_file")
public class DownLoadFileModel extends Model implements Serializable{

    @Column(name = "did")
    private String fid; //下载文件id
    @Column(name = "file_info")
    private String fInfo; //下载文件信息描述字符串
    @Column(name = "file_name")
    private String fname; //文件名
    @Column(name = "file_type")
    private String ftype; //文件类型
    /**
     * file_path is unique with REPLACE on conflict, so saving a second record with an existing
     * path replaces the old row instead of adding one. The path, not did, is what keeps one row
     * per file.
     */
    @Column(name = "file_path", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String fpath; //文件路径地址
    @Column(name = "file_fm_info")
    private String ffminfo; //下载文件的相关信息。

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFfminfo() {
        return ffminfo;
    }

    public void setFfminfo(String ffminfo) {
        this.ffminfo = ffminfo;
    }

    public String getfInfo() {
        return fInfo;
    }

    public void setfInfo(String fInfo) {
        this.fInfo = fInfo;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFpath() {
        return fpath;
    }

    public void setFpath(String fpath) {
        this.fpath = fpath;
    }

    /**
     * Lists all six fields for logging, and a field that is null prints as null.
     */
    @Override
    public String toString() {
        return "DownLoadFileModel{" +
                "fid='" + fid + '\'' +
                ", fInfo='" + fInfo + '\'' +
                ", fname='" + fname + '\'' +
                ", ftype='" + ftype + '\'' +
                ", fpath='" + fpath + '\'' +
                ", ffminfo='" + ffminfo + '\'' +
                '}';
    }
}
