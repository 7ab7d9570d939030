/*
 * Playback settings for one item: the url, available and current resolution, purchase details,
 * time and range values, share and VIP requirements, and rich content.
 */
package cn.dalvetor.music.model;

import java.util.ArrayList;

public class SPPlayConfig extends SPBaseModel {
    public String url;
    public ArrayList<String> resolution;
    public int current_resolution;
    public int purchase_id;
    public String purchase_method;
    public long target_time;
    public int play_range;
    public String purchase_title;
    public int require_share;
    public SPQuillDelta content;
    public boolean require_vip;
}
