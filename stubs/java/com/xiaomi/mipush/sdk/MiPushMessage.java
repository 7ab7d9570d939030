// Stand-in for Xiaomi's push SDK message (com.xiaomi.mipush.sdk.MiPushMessage), which no registry
// serves: a pushed message's text and its target, carried in Intents.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private final String content;
    private String topic, alias, userAccount;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTopic() {
        return topic;
    }

    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }
}
