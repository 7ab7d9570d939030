/*
 * Exposes playback, volume, seek, playlist and media-push operations for one JaltaTia device by
 * forwarding each one to a single JaltaTiaClient that the controller creates for itself. Every
 * operation goes through ensureConnected. That method either reports success at once when the
 * connected flag is set, or calls connect, which opens the client to the device's host address.
 * Only after a successful connection response is the matching client method called with the
 * caller's callback. Otherwise the caller's callback receives the connection failure. The
 * connected flag is shared state: it is set from the connect response and cleared by disconnect or
 * by the client's disconnect event.
 */
package app.jaltatia;

import com.ralbebex.jaltatia.JaltaTia;
import com.ralbebex.jaltatia.control.JaltaTiaControllerInterface;
import com.ralbebex.jaltatia.model.JaltaTiaDevice;
import com.ralbebex.jaltatia.model.JaltaTiaPlaylist;
import com.ralbebex.jaltatia.model.MediaType;
import com.ralbebex.jaltatia.protocol.JaltaTiaClient;
import com.ralbebex.jaltatia.protocol.OperationCallback;
import com.ralbebex.jaltatia.protocol.OperationResponse;

/**
 * Wraps one JaltaTiaClient for one device. Every operation first makes sure there is a connection
 * and only then calls the client, so callers never have to connect first.
 */
public class JaltaTiaController implements JaltaTiaControllerInterface {

    /**
     * Created once in the constructor and kept for the controller's whole life; every request to
     * the device goes through this one instance.
     */
    public final JaltaTiaClient client;
    public final JaltaTiaDevice device;
    /**
     * Tracks whether the client is believed to be connected. It is the only thing ensureConnected
     * checks, so while it is true no reconnect is attempted and requests go straight to the
     * client.
     */
    public boolean connected = false;

    public JaltaTiaController(JaltaTiaDevice device) {
        this.device = device;
        this.client = new JaltaTiaClient();

        // Register a listener to handle disconnect events
        this.client.addListener(new JaltaTiaClient.JaltaTiaListener() {
            @Override
            public final void onConnected(String deviceName) {
            }

            @Override
            public final void onDisconnected() {
                JaltaTiaController.this.connected = false;
            }

            @Override
            public final void onStateChanged(JaltaTiaClient.PlaybackState state) {
            }

            @Override
            public final void onMediaChanged(JaltaTiaClient.MediaInfo mediaInfo, String url) {
            }

            @Override
            public final void onError(String error) {
            }
        });
    }

    @Override
    public String getDeviceName() {
        // A null device gives the fixed name instead of throwing.
        return device != null ? device.getName() : "Unknown";
    }

    @Override
    public String getDeviceType() {
        return "JaltaTia";
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public final void connect(OperationCallback callback) {
        // When already connected, success is reported without contacting the device again.
        if (connected) {
            callback.onResult(OperationResponse.success());
            return;
        }

        // The device's network address is passed to the client as a textual IP address. This needs
        // a non-null device that has an address.
        String host = device.getAddress().getHostAddress();
        client.connect(host, response -> {
            // The flag follows the outcome of the attempt, so a failed connect leaves it false and
            // the next operation tries again. The response is then handed unchanged to the caller.
            connected = response.isSuccess();
            response.isSuccess();
            device.getName();
            callback.onResult(response);
        });
    }

    @Override
    public final void disconnect() {
        // The client is only called when the flag is set. The flag is cleared straight after,
        // without waiting for the client's disconnect event.
        if (connected) {
            client.disconnect();
            connected = false;
            device.getName();
        }
    }

    /**
     * Entry point shared by every operation below. For example, calling play while disconnected
     * runs connect. If the client reports success, the flag becomes true and play's lambda
     * forwards to client.play. If it fails, the failure response reaches play's caller and no play
     * request is sent.
     */
    public final void ensureConnected(OperationCallback callback) {
        if (connected && client != null) {
            callback.onResult(OperationResponse.success());
        } else {
            connect(callback);
        }
    }

    @Override
    public final void getCurrentTime(OperationCallback aCallback) {
        // Pattern used by the operations: on a failed connection the connection response is passed
        // straight through. On success the caller's callback is handed to the client, which
        // reports the real result.
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.getCurrentTime(aCallback);
        });
    }

    @Override
    public final void getDuration(OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.getDuration(aCallback);
        });
    }

    @Override
    public final void pause(OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.pause(aCallback);
        });
    }

    @Override
    public final void play(OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.play(aCallback);
        });
    }

    @Override
    public final void getPlayState(OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.getPlayState(aCallback);
        });
    }

    @Override
    public final void stop(OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.stop(aCallback);
        });
    }

    @Override
    public final void getPlaylist(OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                // Unlike the other operations, this one replaces the connection failure with a
                // generic error, so the caller sees "not connected" instead of the original
                // response.
                aCallback.onResult(OperationResponse.error(new Exception("not connected")));
                return;
            }
            client.getPlaylist(aCallback);
        });
    }

    @Override
    public final void pushEncryptedPlaylist(JaltaTia command, JaltaTiaPlaylist playlist, OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.pushEncryptedPlaylist(command, playlist, aCallback);
        });
    }

    @Override
    public final void pushMedia(String mediaUrl, String headerCoverImageUrl, MediaType mediaType, OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            // The short form forwards null for episodes and platform type and otherwise behaves
            // like the full form below.
            client.pushMedia(mediaUrl, headerCoverImageUrl, mediaType, null, null, aCallback);
        });
    }

    @Override
    public final void pushMedia(String mediaUrl, String headerCoverImageUrl, MediaType mediaType, Integer episodes, String platformType, OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.pushMedia(mediaUrl, headerCoverImageUrl, mediaType, episodes, platformType, aCallback);
        });
    }

    @Override
    public final void setVolume(int volume, OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            // The volume value is forwarded as given; no range is checked here.
            client.setVolume(volume, aCallback);
        });
    }

    @Override
    public final void setMute(boolean mute, OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.setMute(mute, aCallback);
        });
    }

    @Override
    public final void getPositionInfo(OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.getPositionInfo(aCallback);
        });
    }

    @Override
    public final void seek(int seconds, OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            // The offset in seconds is forwarded unchanged, with no bounds check at this level.
            client.seek(seconds, aCallback);
        });
    }

    @Override
    public final void getTransportInfo(OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.getTransportInfo(aCallback);
        });
    }

    @Override
    public final void getVolume(OperationCallback aCallback) {
        ensureConnected(response -> {
            if (!response.isSuccess()) {
                aCallback.onResult(response);
                return;
            }
            client.getVolume(aCallback);
        });
    }
}
