package cn.dalvetor.music.model.old;

import cn.dalvetor.music.general.SPApplication;

import java.util.List;

/**
 * A media row of the earlier download store (Room table SPMedia, key absoluteId). Kept so that its rows can
 * be moved into the current tables (SPDownloadContentFragment).
 */
public class SPMedia {
    public enum MediaType { Audio, Video }

    public enum ShareType { Song, Chapter, MovieEpisode, ShortVideo }

    public int id;
    public String name;
    public String poster;
    public boolean is_liked;
    public String url;
    public String downloadUrl;
    public String webUrl;
    public String wechatUrl;
    public String subTitle;
    public boolean require_vip;
    public MediaType mediaType;
    public ShareType shareType;
    public String absoluteId;
    public String playConfigMethod;
    public String downloadConfigMethod;
    public int price;
    public int playRange;
    public String purchaseMethod;
    public int purchaseId;
    public String purchaseTitle;
    public String model;
    // the original server object as JSON
    public Object originalObject;
    public int parent_id;
    public int order;
    public int hideLikeAlert;
    public int commentCount;
    public int likeCount;
    public int downloadCount;
    public String currentResolution;
    public String requiredResolution;
    public String typeName;
    public int downloadState;
    public long downloadTime;
    public String localPath;
    public float downloadProgress;
    public int downloadId;

    public static Table getTable() {
        return SPApplication.database.mediaTable();
    }

    public interface Table {
        void createOrUpdate(SPMedia... sp);

        void delete(SPMedia sp);

        void updateState(int state, String absoluteId);

        void updateLocalPath(String localPath, String absoluteId);

        SPMedia one(String absoluteId);

        List<SPMedia> downloadQueue();

        List<SPMedia> readyToDownload();

        List<SPMedia> downloading();

        List<SPMedia> downloaded();

        List<SPMedia> downloaded(int shareType, int parent_id);
    }
}
