/*
 * Playable media model that adds a subtitle and a play configuration to the view model.
 */
package cn.dalvetor.music.model;

import cn.dalvetor.music.helper.SPCallback;

public class SPMedia extends SPViewModel {
    public String subTitle;
    public SPPlayConfig playConfig;

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Builds a per-item key by appending getAbsoluteId() to a fixed prefix.
     */
    public String getLastSaveTimeKey() {
        return "lastSaveTimeKey" + getAbsoluteId();
    }

    /**
     * The body is empty, so the callback is never invoked unless a subclass overrides this.
     */
    public void getPlayConfig(SPCallback<SPPlayConfig> callback) {}
}
