package com.ralbebex.jaltatia.protocol;

import java.util.TimerTask;

/**
 * 请求超时: a request still pending when this runs is dropped and its callback gets a timeout error.
 */
public class RequestTimeoutTask extends TimerTask {

    private final JaltaTiaClient client;
    private final String requestId;

    public RequestTimeoutTask(JaltaTiaClient client, String requestId) {
        this.client = client;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        JaltaTiaClient.ResponseCallback callback = client.pendingRequests.remove(requestId);
        if (callback != null) {
            client.mainHandler.post(() -> callback.onError(new Exception("Request timeout")));
        }
    }
}
