/*
 * Push payload whose JSON field push_url is read into pushUrl by Gson.
 */
package cn.dalvetor.music.model;

import com.google.gson.annotations.SerializedName;

public class SPPushMessage {
    public SPPushMessage() {}

    @SerializedName("push_url")
    public String pushUrl;
}
