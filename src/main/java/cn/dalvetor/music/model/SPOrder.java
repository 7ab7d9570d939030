/*
 * Order record whose params and options arrive as untyped Gson maps and are turned into Param and
 * Option on demand; getIconUrl builds an image URL from the option icon.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.general.SPApplication;
import cn.dalvetor.music.helper.SPApi;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

public class SPOrder extends SPViewModel {
    public String order_id;
    public int amount;
    public String method_id;
    public int state;
    public Object params;
    public Object options;
    public int type;
    public String title;
    public String callback;
    public String created_at;

    public class Param {
        public int user_id;
        public int album_id;
        public int book_id;
        public int channel_id;
        public int episode_id;
        public int movie_id;
        public int video_id;
    }

    public class Option {
        public String icon;
        public String buyer_name;
    }

    /**
     * Serialises the LinkedTreeMap back to JSON and parses it as Param; any other value, null
     * included, gives an empty Param with every id 0.
     */
    public Param getParam() {
        if (params instanceof LinkedTreeMap) {
            String value = SPApi.getGson().toJson(params);
            return SPApi.getGson().fromJson(value, new TypeToken<Param>() {
            }.getType());
        }

        return new Param();
    }

    /**
     * Same conversion as getParam, but returns null instead of an empty object when options is not
     * a map.
     */
    public Option getOptions() {
        if (options instanceof LinkedTreeMap) {
            String value = SPApi.getGson().toJson(options);
            return SPApi.getGson().fromJson(value, new TypeToken<Option>() {
            }.getType());
        }

        return null;
    }

    /**
     * Result is apiBase + "img/" + icon + "!" + suffix, so suffix "small" ends in "!small";
     * without options a fixed default image path is used with the same suffix.
     */
    public String getIconUrl(String suffix) {
        Option options = getOptions();
        if (null != options) return SPApplication.app().apiBase() + "img/" + options.icon + "!" + suffix;
        return SPApplication.app().apiBase() + "img/image/user-avatar/12b18ff2-00c2-fef2-21ef-3724786cf488.jpg!" + suffix;
    }
}
