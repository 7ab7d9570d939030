package cn.dalvetor.music.Tools;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import cn.dalvetor.music.retrofit.AppClient;

/**
 * JSON to beans and back, with the Gson that the API client uses.
 */
public class GsonUtil {

    public static <T> T getBean(String json, Class<T> type) {
        return AppClient.gson.fromJson(json, type);
    }

    public static String toJsonString(Object object) {
        return AppClient.gson.toJson(object);
    }

    public static String toJson(Object object) {
        return AppClient.gson.toJson(object);
    }

    public static <T> List<T> fromJsonToList(JsonArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(AppClient.gson.fromJson(element, type));
        }
        return list;
    }
}
