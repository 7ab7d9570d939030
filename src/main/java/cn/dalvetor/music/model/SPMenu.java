/*
 * Menu entry built from a name or a string resource id, with chainable setters for key, centring
 * and selection; text starts centred and unselected.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.helper.SPUtils;

public class SPMenu extends SPBaseModel {
    public int key;
    public boolean selected = false;
    public boolean textAlignCenter = true;

    public SPMenu(String name) {
        this.name = name;
    }

    public static SPMenu create(String name) {
        return new SPMenu(name);
    }

    /**
     * Resolves the label from the resource id and keeps that id as the key; the String overload
     * leaves key at 0.
     */
    public static SPMenu create(int nameId) {
        SPMenu menu = new SPMenu(SPUtils.getString(nameId));
        menu.key = nameId;
        return menu;
    }

    public SPMenu setKey(int key) {
        this.key = key;
        return this;
    }

    public SPMenu setAlignCenter(boolean textAlignCenter) {
        this.textAlignCenter = textAlignCenter;
        return this;
    }

    public SPMenu setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
