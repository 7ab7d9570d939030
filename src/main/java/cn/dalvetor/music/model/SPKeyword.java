/*
 * Keyword or tab model holding a span count, active and normal colours, a type, categories and the
 * parameters for loading more items; the nested Builder creates one named from a string resource
 * id.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.helper.SPUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

public class SPKeyword extends SPBaseModel {
    public int spanCount;
    public boolean active;
    public int activeColor;
    public int normalColor;
    public int type;
    public LinkedTreeMap loadMoreParam;
    public String loadMore;
    public ArrayList<SPCategory> categories;

    public SPKeyword setActive(boolean active) {
        this.active = active;
        return this;
    }

    /**
     * Never returns null: a missing map yields a fresh empty map that is not stored, so entries
     * put into it are lost.
     */
    public LinkedTreeMap getLoadMoreParam() {
        if (null == loadMoreParam) return new LinkedTreeMap();
        return loadMoreParam;
    }

    /**
     * Copies only name, spanCount, type, loadMoreParam and loadMore; active, colours and
     * categories keep their defaults, and both objects share the same loadMoreParam map.
     */
    @Override
    public SPKeyword clone() {
        SPKeyword keyword = new SPKeyword();
        keyword.name = name;
        keyword.spanCount = spanCount;
        keyword.type = type;
        keyword.loadMoreParam = loadMoreParam;
        keyword.loadMore = loadMore;
        return keyword;
    }

    public static class Builder {
        public static SPKeyword create (int nameId) {
            SPKeyword keyword = new SPKeyword();
            keyword.name = SPUtils.getString(nameId);
            return keyword;
        }
    }
}
