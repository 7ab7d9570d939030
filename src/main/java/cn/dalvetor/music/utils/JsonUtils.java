package cn.dalvetor.music.utils;

import cn.dalvetor.music.Tools.GsonUtil;

/**
 * The alternate screens' name for Tools.GsonUtil.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return GsonUtil.getBean(json, type);
    }

    public static String toJson(Object object) {
        return GsonUtil.toJson(object);
    }
}
