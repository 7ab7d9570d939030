package cn.dalvetor.music.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * One page of a singer's songs, albums or videos: {data: {data: [...]}}. The items are kept as
 * JSON and read in the type the caller names.
 */
public class PageModel {

    private JsonObject data;

    /** The page's items as the given type, or null when the page has none. */
    public <T> T getModelList(TypeToken<T> type) {
        if (data == null || !data.has("data")) {
            return null;
        }
        return new Gson().fromJson(data.get("data"), type.getType());
    }
}
