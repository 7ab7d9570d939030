/*
 * Short-video list row carrying last video id, item count and share title.
 */
package cn.dalvetor.music.model;

public class SPShortVideoList extends SPViewModel {

    public int last_video_id, item_count;
    public String share_title;

}
