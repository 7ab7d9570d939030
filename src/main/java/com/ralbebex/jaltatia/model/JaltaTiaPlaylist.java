/*
 * Plain data that Gson turns into JSON, items included, when a playlist is pushed, and whose item
 * type is read from playlist replies.
 */
package com.ralbebex.jaltatia.model;

import java.util.List;

public class JaltaTiaPlaylist {
    public String name;
    public String description;
    public String posterUrl;
    public String purchaseUrl;
    public String url;
    public String playConfigUrl;

    public List<MediaItem> mediaItems;

    public static class MediaItem {
        public String id;
        public String title;
        public String posterUrl;
        public Integer duration;
    }
}
