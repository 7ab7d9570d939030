/*
 * Represents a movie episode and drives both its playback source and its offline download.
 * getPlayConfig reports a local file if one exists; otherwise it asks the server for a play config
 * at a remembered resolution, or 720. Downloads are rows in the episode table whose downloadState
 * is 1 when queued, paused or failed, 2 while the downloader runs, and 3 once the file is
 * complete. startDownload queues a row, scanDownload picks the next queued row, and runDownload
 * pauses other jobs, fetches an mp4 URL and wires listeners that write states back and post
 * EventBus messages.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.R;
import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPCallback;
import cn.dalvetor.music.helper.SPDataSource;
import cn.dalvetor.music.helper.SPUtils;

import com.blankj.utilcode.util.FileUtils;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Status;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SPEpisode extends SPViewModel {

    public String title;
    public int movie_id;
    public int comment_count;
    public List<Integer> resolutions;
    /**
     * null means no resolution chosen yet; getPlayConfig fills it once from the saved
     * "last_resolution" value.
     */
    public String require_resolution = null;
    public String require_format = "m3u8";

    public void getPlayConfig(SPCallback<SPPlayConfig> callback) {
        // A file at the computed path wins. It is reported as a single 720 option, and no request
        // is made.
        if (FileUtils.isFile(getLocalPath())) {
            SPPlayConfig config = new SPPlayConfig();
            config.url = getLocalPath();
            config.current_resolution = 720;
            config.resolution = new ArrayList<>();
            config.resolution.add("720");
            callback.onSuccess(config);
            return;
        }
        // Second local check, using the localPath recorded when a download was started.
        if (FileUtils.isFile(this.localPath)) {
            SPPlayConfig config = new SPPlayConfig();
            config.url = this.localPath;
            config.current_resolution = 720;
            config.resolution = new ArrayList<>();
            config.resolution.add("720");
            callback.onSuccess(config);
            return;
        }
        if (require_resolution == null){
            String resolution = SPUtils.getLocalData("last_resolution");
            require_resolution = resolution;
        }
        // Normalizes the resolution. null is treated as "0", and "0" becomes "720". A non-numeric
        // value such as "hd" makes parseInt throw, and the catch also sets "720". Any other
        // number, such as "1080", is kept.
        try{
            String resolution = require_resolution == null ? "0" : require_resolution;
            if(Integer.parseInt(resolution) == 0){
                resolution = "720";
                require_resolution = resolution;
            }
        }catch (Exception e){
            require_resolution = "720";
        }
        // The result reaches the caller asynchronously through onOne; the completion handler does
        // nothing.
        SPApi.post(SPPlayConfig.class, "movie@episode.play-config")
                .addParam("id", this.id)
                .addParam("require_format", this.require_format)
                .addParam("require_resolution",  this.require_resolution)
                .onOne(callback)
                .onComplete(ret -> {

                });
    }

    @Override
    public String getModelName() {
        return "movie@episode";
    }


    // ====================================================================
    // ==========                    download                    ==========
    // ====================================================================

    public int downloadOrder;
    public String downloadTitle;
    public String localPath;
    public int downloadId;
    public int downloadState;
    public boolean isActive;

    public String getName() {
        return this.title;
    }

    public String getLocalPathDir() {
        return SPUtils.storagePath("Videos");
    }

    public String getLocalFileName(){
        // Hashes the id with "-episode", so episode 42 hashes "42-episode". The name is the same
        // for each id, which lets deleteDownload and getPlayConfig find the file again.
        return SPUtils.getMd5String(id + "-episode") + ".s2";
    }

    /**
     * Does nothing if no row exists. Otherwise it deletes the row, then the file at the computed
     * path, then cancels the stored downloader job.
     */
    public void deleteDownload() {
        SPEpisode episode = SPEpisode.getTable().one(id);
        if (episode == null) return;
        SPEpisode.getTable().delete(id);
        FileUtils.delete(episode.getLocalPath());
        PRDownloader.cancel(episode.downloadId);
    }

    public String getLocalPath() {
        // Directory and file name are joined as-is; no separator is added here.
        return getLocalPathDir() + getLocalFileName();
    }

    /**
     * Only queues the episode and never starts the downloader. The movie row and its poster are
     * saved once, when the movie is not stored yet. Returns false if the episode is already
     * stored, and true after queuing it with state 1.
     */
    public boolean startDownload(SPMovie movie) {
        if (SPMovie.getTable().exist(movie.id) == null) {
            PRDownloader.download(movie.getPosterUrl("middle_movie"), movie.getPosterLocalPathInfo("middle_movie")[0], movie.getPosterLocalPathInfo("middle_movie")[1]).build().start(null);
            SPMovie.getTable().createOrUpdate(movie);
        }
        if (getTable().one(this.id) != null) {
            return false;
        } else {
            // Assigned only while zero, so saving the row again keeps its first timestamp.
            if (downloadOrder == 0) downloadOrder = SPUtils.getTimestamp();
            downloadState = 1;
            // Multi-episode movies get "Movie - Episode"; a single-episode movie uses just the
            // movie name.
            downloadTitle = movie.total_episode > 1 ? movie.name + " - " + getName() : movie.name;
            SPEpisode.getTable().createOrUpdate(this);
            return true;
        }
    }


    /**
     * Allows one active download. If the first state-2 row's job is still RUNNING, nothing
     * happens. Otherwise that row is set back to 1, and the first state-1 row is handed to
     * runDownload.
     */
    public static void scanDownload() {
        List<SPEpisode> downloading = getTable().downloadQueue(2);
        if (downloading.size() > 0) {
            if (PRDownloader.getStatus(downloading.get(0).downloadId) == Status.RUNNING) return;
            downloading.get(0).downloadState = 1;
            SPEpisode.getTable().createOrUpdate(downloading.get(0));
        }
        List<SPEpisode> waiting = getTable().downloadQueue(1);
        if (waiting.size() == 0) return;
        runDownload(waiting.get(0));
    }

    public static void runDownload(SPEpisode episode) {
        List<SPEpisode> downloading = getTable().downloadQueue(2);
        if (downloading.size() > 0) {   // 加速暂停队列中其它的任务
            for (SPEpisode ep : downloading) {
                if (ep.downloadId != 0) {
                    if (episode.id != ep.id) {
                        PRDownloader.pause(ep.downloadId);
                        ep.downloadState = 1;
                        getTable().createOrUpdate(ep);
                    }
                }
            }
        }
        // Acts as a toggle: a PAUSED job resumes and a RUNNING job pauses. Any other status
        // cancels the old job and starts a new one.
        if (episode.downloadId != 0 && PRDownloader.getStatus(episode.downloadId) == Status.PAUSED) {
            PRDownloader.resume(episode.downloadId);
        } else if (episode.downloadId != 0 && PRDownloader.getStatus(episode.downloadId) == Status.RUNNING) {
            PRDownloader.pause(episode.downloadId);
        } else {
            if (episode.downloadId != 0) {
                PRDownloader.cancel(episode.downloadId);
            }
            // Downloads always request mp4 at 1080, overwriting the playback choice stored on this
            // episode.
            episode.require_format = "mp4";
            episode.require_resolution = "1080";
            episode.getPlayConfig(config -> {
                // A positive play_range shows the vip_require message and starts no download.
                if (config.play_range > 0) {
                    SPUtils.showInfo(R.string.vip_require);
                    return;
                }
                // The id returned by start replaces downloadId, so later status, pause and cancel
                // calls target this job.
                episode.downloadId = PRDownloader.download(config.url, episode.getLocalPathDir(), episode.getLocalFileName()).build()
                        .setOnStartOrResumeListener(() -> {
                            episode.downloadState = 2;
                            getTable().createOrUpdate(episode);
                            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState, "id", episode.id));
                        })
                        .setOnPauseListener(() -> {
                            episode.downloadState = 1;
                            getTable().createOrUpdate(episode);
                            EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState, "id", episode.id));
                        })
                        .setOnProgressListener((progress) -> {
                            // currentBytes times 100 is computed as a long before the division;
                            // 512 of 2048 bytes gives 25.0.
                            float percent = (float) (progress.currentBytes * 100) / progress.totalBytes;
                            // lastProgressTime is shared through SPUtils, so progress messages
                            // from all downloads together are posted at most once per 500 ms.
                            if (SPUtils.lastProgressTime < System.currentTimeMillis()) {
                                SPMessage message = new SPMessage(SPConstant.MessageType.DownloadProgress);
                                message.info.put("id", episode.id);
                                message.info.put("progress", percent);
                                message.info.put("info", progress);
                                message.info.put("model", "movie@episode");
                                EventBus.getDefault().post(message);
                                SPUtils.lastProgressTime = System.currentTimeMillis() + 500;
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                // Marks the download done only if the file exists. scanDownload
                                // then starts the next queued episode before the file is encrypted
                                // with "s2".
                                if (SPUtils.fileExist(episode.localPath)) {
                                    episode.downloadState = 3;
                                    getTable().createOrUpdate(episode);
                                    scanDownload();
                                    SPDataSource.encrypt(episode.localPath, "s2");
                                    EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState, "id", episode.id));
                                }
                            }
                            @Override
                            public void onError(com.downloader.Error error) {
                                // Removes any partial file, puts the row back to state 1, and lets
                                // scanDownload choose what runs next.
                                if (SPUtils.fileExist(episode.localPath)) FileUtils.delete(episode.localPath);
                                episode.downloadState = 1;
                                getTable().createOrUpdate(episode);
                                scanDownload();
                                EventBus.getDefault().post(new SPMessage(SPConstant.MessageType.DownloadState, "id", episode.id));
                            }
                        });
                // Saves the row right after start returns, so the stored downloadId and localPath
                // belong to the new job.
                episode.localPath = episode.getLocalPath();
                episode.downloadState = 2;
                getTable().createOrUpdate(episode);
            });
        }
    }

    /**
     * Database operations on episode rows; createOrUpdate takes any number of episodes.
     */
    public interface Table {
        SPEpisode one(int id);

        void delete(int id);

        List<SPEpisode> downloaded(int movieId);

        List<SPEpisode> downloadQueue(int state);

        List<SPEpisode> downloadQueue();

        void createOrUpdate(SPEpisode... episodes);
    }

    /**
     * Every static and instance method here goes through this single table on
     * SPApplication.database.
     */
    public static Table getTable() {
        return SPApplication.database.episodeTable();
    }

}
