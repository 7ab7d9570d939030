package cn.dalvetor.music.model;

import cn.dalvetor.music.general.SPApplication;

public class SPUser extends SPBaseModel {

    public String avatar, nickname, app_token;
    public SPCategory extra;

    /**
     * Joins the API base, "img/", the avatar, "!" and the size, so a size of "200" ends in "!200".
     */
    public String getAvatarUrl(String size) {
        return SPApplication.app().apiBase() + "img/" + this.avatar + "!" + size;
    }
}
