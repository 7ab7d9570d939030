/*
 * Short-video model that asks the server for its play configuration and builds a share link
 * carrying the video id and the current user id.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.helper.SPApi;
import cn.dalvetor.music.helper.SPCallback;
import cn.dalvetor.music.helper.SPUtils;

import java.util.ArrayList;

public class SPShortVideo extends SPViewModel {

    public boolean active, autoplay;
    public int like_count, share_count;
    public double ratio;
    public String url, video_url;
    public ArrayList<SPCategory> tags;
    public SPShortVideoList list;

    /**
     * Posts this video's id to the play-config endpoint and hands the single parsed result to the
     * callback.
     */
    public void getPlayConfig(SPCallback<SPPlayConfig> callback) {
        SPApi.post(SPPlayConfig.class, "music@song.play-config")
                .addParam("id", this.id)
                .onOne(callback);
    }

    public String getShareLink() {
        String link = "https://www.music-app.example/svideo/svideo?id=" + id + "&from=" + SPUtils.getUserId();
        return link;
    }

    @Override
    public String getModelName() {
        return "svideo@video";
    }
}
