package com.ralbebex.jaltatia.protocol;

import ea.h_2;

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
        h_2 msg = (h_2) response;
        if ("success".equals(msg.F("type").v())) {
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
