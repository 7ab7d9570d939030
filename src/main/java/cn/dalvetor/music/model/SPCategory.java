/*
 * Describes one displayable item: its inherited name, id and view type, plus text, spacing, corner
 * and icon styling, nested categories and a selected flag. Static factories set the name and, for
 * spacers and buttons, a specific viewType with a single column. Chained setters each assign one
 * or two fields and return this, so styling can follow creation inline. backgroundColor, radius
 * and maxLines start at -1 rather than 0 and keep that value until their setters are called.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;

public class SPCategory extends SPViewModel {

    public int parent_id;

    public int textColor;
    /**
     * Starts at -1, not 0, so 0 passed to setBackgroundColor is a different value from never
     * having set it.
     */
    public int backgroundColor = -1;

    public int marginTop;
    public int marginBottom;
    public int marginHorizontal;

    public int padding;
    public int paddingV;
    public int radius = -1;

    public int textSize;
    public int direction;
    public int alight;
    public int viewHeight;
    public int lineHeight;
    public int maxLines = -1;


    public String icon;
    public int iconDrawable;
    public String remark;
    public String loadMore;
    public LinkedTreeMap loadMoreParam;
    public Boolean withSearch;

    public ArrayList<SPCategory> categories;

    public boolean selected;

    public LelinkServiceInfo lelinkServiceInfo;

    public SPConstant.BorderType border;

    public SPCategory() {
        // Every new instance starts with viewType 1002. makeSpace and makeButton overwrite it
        // afterwards.
        this.viewType = 1002;
    }

    @Override
    public String getPosterUrl(String options) {
        // Joins a fixed base address, icon, a "!" and options. An icon "a.png" with options
        // "small" ends in "a.png!small", and a null icon becomes the text "null".
        return  "https://ws-static-cdn.dalvetor.cn/" + icon + "!" + options;
    }

    /**
     * Returns a raw list holding one new category per title, in argument order, with only name
     * set. Passing no titles gives an empty list.
     */
    public static ArrayList createDataList(String... titles){
        ArrayList categories = new ArrayList();
        for (int i = 0; i < titles.length; i++){
            SPCategory category = new SPCategory();
            category.name = titles[i];
            categories.add(category);
        }
        return categories;
    }


    public static SPCategory create(String title){
        SPCategory category = new SPCategory();
        category.name = title;
        return category;
    }

    /**
     * Sets id to the resource id itself, so items made this way carry their string resource as
     * their id.
     */
    public static SPCategory create(int titleId){
        SPCategory category = create(SPUtils.getString(titleId));
        category.id = titleId;
        return category;
    }

    /**
     * Builds a spacer item: viewType 1020, one column, the given viewHeight, and no name.
     */
    public static SPCategory makeSpace(int viewHeight){
        SPCategory category = new SPCategory();
        category.viewType = 1020;
        category.viewColumn = 1;
        category.viewHeight = viewHeight;
        return category;
    }

    /**
     * Builds a button item: viewType 1018, one column, with the title as its name.
     */
    public static SPCategory makeButton(String title){
        SPCategory button = new SPCategory();
        button.viewType = 1018;
        button.viewColumn = 1;
        button.name = title;
        return button;
    }

    public SPCategory setBackgroundColor(int backgroundColor){
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SPCategory setTextColor(int textColor){
        this.textColor = textColor;
        return this;
    }

    public SPCategory setMarginTop(int marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    public SPCategory setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
        return this;
    }

    public SPCategory setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    /**
     * Sets both fields. The one-argument overload above leaves paddingV unchanged.
     */
    public SPCategory setPadding(int padding, int paddingV) {
        this.padding = padding;
        this.paddingV = paddingV;
        return this;
    }

    public SPCategory setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public SPCategory setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SPCategory setMarginHorizontal(int marginHorizontal) {
        this.marginHorizontal = marginHorizontal;
        return this;
    }

    public SPCategory setLastOne(boolean lastOne) {
        this.lastOne = lastOne;
        return this;
    }

    public SPCategory setViewType(int viewType){
        this.viewType = viewType;
        return  this;
    }

    public SPCategory setViewColumn(int viewColumn){
        this.viewColumn = viewColumn;
        return  this;
    }

    public SPCategory setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public SPCategory setAlight(int alight) {
        this.alight = alight;
        return this;
    }

    public SPCategory setId(int id){
        this.id = id;
        return this;
    }

    public SPCategory setParent_id(int id){
        this.parent_id = id;
        return this;
    }

    public SPCategory setSelected(boolean selected){
        this.selected = selected;
        return this;
    }

    public SPCategory setLineHeight(int lineHeight){
        this.lineHeight = lineHeight;
        return this;
    }

    public SPCategory setMaxLines(int lines){
        this.maxLines = lines;
        return this;
    }


}
