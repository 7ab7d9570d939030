/*
 * Song model that plays from a cached local MP3 when one exists and otherwise asks the server. The
 * artist names, joined into one string, serve as its subtitle.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPCallback;
import cn.dalvetor.music.helper.SPUtils;

import com.blankj.utilcode.util.FileUtils;

import java.util.ArrayList;

public class SPSong extends SPMedia {
    public ArrayList<Artist> artists;
    public int play_count;

    String artistsName = "";

    /**
     * Joins names with " | ", so two artists A and B give "A | B".
     */
    public String getArtistName() {
        if (artists != null) {
            for (int i = 0; i < artists.size(); i++) {
                if (i == 0) {
                    artistsName = artists.get(i).name;
                } else {
                    artistsName = artistsName + " | " + artists.get(i).name;
                }
            }
        }
        return artistsName;
    }

    @Override
    public String getSubTitle() {
        return getArtistName();
    }

    @Override
    public void getPlayConfig(SPCallback<SPPlayConfig> callback) {
        super.getPlayConfig(callback);
        if (FileUtils.isFile(getLocalPath())) {
            // 存在本地缓存
            SPPlayConfig config = new SPPlayConfig();
            config.url = getLocalPath();
            callback.onSuccess(config);
        } else {
            SPApi.post(SPPlayConfig.class, "music@song.play-config")
                    .addParam("id", this.id)
                    .onOne(result -> {
                        this.is_liked = result.is_liked;
                        callback.onSuccess(result);
                    });
        }
    }

    public String getLocalPath() {
        return getLocalPathDir() + getLocalFileName();
    }

    public String getLocalPathDir() {
        return SPUtils.storagePath("Audios");
    }

    /**
     * The MD5 of the id plus "-song", with an .mp3 suffix, so each id maps to one fixed file under
     * Audios.
     */
    public String getLocalFileName() {
        return SPUtils.getMd5String(this.id + "-song") + ".mp3";
    }

    @Override
    public String getModelName() {
        return "music@song";
    }

}
