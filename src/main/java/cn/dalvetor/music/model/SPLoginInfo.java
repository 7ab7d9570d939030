/*
 * Plain data holder for a login result: user id, url, key, app token and code.
 */
package cn.dalvetor.music.model;

public class SPLoginInfo extends SPBaseModel {
    public int user_id;
    public String url;
    public String key;
    public String app_token;
    public String code;
}
