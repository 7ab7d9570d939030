/*
 * Request model for a list screen: it holds the api name, order, book type and filter selections,
 * and getFilterParam turns them into the query map. getApi derives the list endpoint from api
 * unless moreApi overrides it. The param map is kept and changed on every call, so old order and
 * having keys are removed before new ones are set.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.general.SPConstant;

import com.google.gson.internal.LinkedTreeMap;

public class SPMoreModel extends SPViewModel {
    public String api;
    public String moreApi;

    public SPConstant.OrderType orderType = SPConstant.OrderType.New;
    public SPConstant.BookType bookType = SPConstant.BookType.All;
    public String order;
    public String topOrderField;
    public LinkedTreeMap param;
    public int moreViewType;
    public int moreViewColumn;
    public SPConstant.SPFragmentType fragmentType;

    public String filter;
    public String filterField;
    public String filterSelected;
    public String filterNewSelected;
    public String filterLastSelected = "";


    public String getApi() {
        if (null != this.moreApi) return this.moreApi;
        return api.split("\\.")[0] + ".list";
    }

    public String getBaseApi() {
        if (null != this.moreApi) return this.moreApi.split("\\.")[0];
        return api.split("\\.")[0];
    }

    public LinkedTreeMap<String, String> getFilterParam() {
        // Only "top" and "rand" change orderType; any other order leaves the previous value, New
        // by default.
        if (null != order) {
            if (order.equals("top")) orderType = SPConstant.OrderType.Top;
            else if (order.equals("rand")) orderType = SPConstant.OrderType.Rand;
        }

        if (null == this.param) this.param = new LinkedTreeMap();

        // Page size is five rows of moreViewColumn items when there is more than one column (3
        // columns gives 15); otherwise it is 16.
        this.param.put("per_page", moreViewColumn > 1 ? moreViewColumn * 5 : 16);

        if (null != this.filterSelected) this.filterLastSelected = this.filterSelected;

        // Joins the stored and newly picked filters with a comma: filterSelected "a" plus
        // filterNewSelected "b" gives "a,b".
        if (null != this.filterNewSelected && this.filterNewSelected.length() > 0) {
            if (this.filterLastSelected.length() > 0) this.filterLastSelected += "," + this.filterNewSelected;
            else this.filterLastSelected += this.filterNewSelected;
        }

        // The joined value goes into having[filterField] and is then reset to "", so the next call
        // starts empty; with no selection the key is dropped.
        if (null != this.filterLastSelected && this.filterLastSelected.length() > 0) {
            this.param.put("having[" + this.filterField + "]", this.filterLastSelected);
            this.filterLastSelected = "";
        } else this.param.remove("having[" + this.filterField + "]");

        // Book lists rank by view_count for Top and filter by content type; bookType All leaves
        // the content filter removed.
        if (getApi().equals("vbook@book.list")) {
            topOrderField = "view_count";
            this.param.remove("filter[content_type]");
            switch (bookType) {
                case Voice:
                    this.param.put("filter[content_type]", 1);
                    break;
                case Text:
                    this.param.put("filter[content_type]", 2);
                    break;
                case VoiceText:
                    this.param.put("filter[content_type]", 3);
                    break;
            }
        }

        // Every order key is removed first so only one ordering remains; topOrderField is set
        // above for book lists, so its old key is cleared here too.
        this.param.remove("order[id]");
        this.param.remove("order[created_at]");
        this.param.remove("order[" + topOrderField + "]");

        switch (orderType) {
            case Top:
                this.param.put("order[" + topOrderField + "]", "DESC");
                break;
            case New:
                this.param.put("order[created_at]", "DESC");
                break;
            case Rand:
                this.param.put("order[id]", "rand");
                break;
        }
        return this.param;
    }
}
