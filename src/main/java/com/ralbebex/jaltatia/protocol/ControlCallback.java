package com.ralbebex.jaltatia.protocol;

import com.google.gson.JsonObject;

/**
 * Result of a play/pause/stop control request: a reply of type "success" succeeds.
 */
public class ControlCallback implements JaltaTiaClient.ResponseCallback {

    private final JaltaTiaClient client;
    private final OperationCallback callback;
    private final String command;

    public ControlCallback(JaltaTiaClient client, OperationCallback callback, String command) {
        this.client = client;
        this.callback = callback;
        this.command = command;
    }

    @Override
    public void onResponse(Object response) {
        JsonObject msg = (JsonObject) response;
        if ("success".equals(msg.get("type").getAsString())) {
            callback.onResult(OperationResponse.success());
        } else {
            callback.onResult(OperationResponse.error(new Exception("Control " + command + " failed")));
        }
    }

    @Override
    public void onError(Exception e) {
        callback.onResult(OperationResponse.error(e));
    }
}
