package com.ralbebex.jaltatia.protocol;

import java.util.TimerTask;

import com.google.gson.JsonObject;

/**
 * 心跳任务: keeps the WebSocket session alive; the device answers with a "heartbeat" event.
 */
public class HeartbeatTask extends TimerTask {

    private final JaltaTiaClient client;

    public HeartbeatTask(JaltaTiaClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (!client.isConnected()) return;
        JsonObject msg = new JsonObject();
        msg.addProperty("action", "heartbeat");
        try {
            client.webSocket.send(msg.toString());
        } catch (Exception e) {
            client.postError(e.getMessage());
        }
    }
}
