/*
 * Settings-row model in which a key picks a fixed set of option labels, and the choice stored for
 * that key picks the label that getValue returns. After create, chained setters fill in the name,
 * description, URL and type.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.R;
import cn.dalvetor.music.general.SPConstant;
import cn.dalvetor.music.helper.SPColor;
import cn.dalvetor.music.helper.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SPSetting extends SPBaseModel {
    public String key, description, url;
    public SPConstant.SettingType type;
    public ArrayList<SPCategory> options;

    /**
     * Keys found in settingDictionary become Options settings with one padded SPCategory per
     * label, and only the final label is flagged lastOne. Other keys leave type unset until
     * setType or setUrl is called.
     */
    public SPSetting(String key) {
        this.key = key;
        this.viewType = 1026;
        this.options = new ArrayList<>();
        int[] items = settingDictionary().get(key);
        if (items != null) {
            // options
            this.type = SPConstant.SettingType.Options;
            int index = 0;
            for (int item : items) {
                SPCategory category = SPCategory.create(SPUtils.getString(item));
                category.backgroundColor = SPColor.background;
                category.padding = 15;
                if (index == items.length - 1) {
                    category.lastOne = true;
                }
                this.options.add(category);
                index++;
            }
        }
    }

    public static SPSetting create(String key) {
        return new SPSetting(key);
    }

    public SPSetting setName(int name) {
        this.name = SPUtils.getString(name);
        return this;
    }

    public SPSetting setDescription(int desc) {
        this.description = SPUtils.getString(desc);
        return this;
    }

    /**
     * Marks the row as a Link, and a later setType call replaces that type.
     */
    public SPSetting setUrl(String url) {
        this.url = url;
        this.type = SPConstant.SettingType.Link;
        return this;
    }

    public SPSetting setType(SPConstant.SettingType type) {
        this.type = type;
        return this;
    }


    // Option labels for each setting key
    public static HashMap<String, int[]> settingDictionary() {
        // A new map is built on every call, so edits to a returned map never reach later lookups.
        HashMap<String, int[]> moreDictionary = new HashMap<>();
        moreDictionary.put("lang", new int[]{R.string.uyghur, R.string.chinese});
        moreDictionary.put("dark_mode", new int[]{R.string.close, R.string.opend});
        moreDictionary.put("play_on_cellular", new int[]{R.string.yes, R.string.no});
        moreDictionary.put("download_on_cellular", new int[]{R.string.yes, R.string.no});
        return moreDictionary;
    }

    /**
     * The stored index for the key is read, and -1 (nothing chosen) falls back to the first label.
     * For example, dark_mode stored as 1 yields the R.string.opend label, while no stored choice
     * yields R.string.close.
     */
    public String getValue() {
        int selected = SPUtils.getLocalDataAsInt(this.key);
        if (selected == -1) {
            // 未选择
            selected = 0;
        }
        return SPUtils.getString(settingDictionary().get(this.key)[selected]);
    }
}
