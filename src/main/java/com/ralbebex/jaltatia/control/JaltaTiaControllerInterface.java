/*
 * Contract that every device controller implements: connection lifecycle, pushing media or an
 * encrypted playlist, transport and volume control, and status queries. Actions and queries report
 * through an OperationCallback rather than returning a value; only connection state, device name
 * and device type are returned directly.
 */
package com.ralbebex.jaltatia.control;

import com.ralbebex.jaltatia.JaltaTia;
import com.ralbebex.jaltatia.model.JaltaTiaPlaylist;
import com.ralbebex.jaltatia.model.MediaType;
import com.ralbebex.jaltatia.protocol.OperationCallback;

public interface JaltaTiaControllerInterface {

    void connect(OperationCallback callback);

    void disconnect();

    boolean isConnected();

    String getDeviceName();

    void pushMedia(String url, String title, MediaType type, OperationCallback callback);

    /**
     * Adds a start time and a period text to the basic push; JaltaTia itself calls only the
     * four-argument form.
     */
    void pushMedia(String url, String title, MediaType type, Integer startTime, String periodText, OperationCallback callback);

    /**
     * Receives the JaltaTia instance, which exposes getEncryptionManager().
     */
    void pushEncryptedPlaylist(JaltaTia core, JaltaTiaPlaylist playlist, OperationCallback callback);

    void play(OperationCallback callback);

    void pause(OperationCallback callback);

    void stop(OperationCallback callback);

    void seek(int position, OperationCallback callback);

    void setVolume(int volume, OperationCallback callback);

    void getVolume(OperationCallback callback);

    void setMute(boolean muted, OperationCallback callback);

    void getCurrentTime(OperationCallback callback);

    void getDuration(OperationCallback callback);

    void getPositionInfo(OperationCallback callback);

    void getPlayState(OperationCallback callback);

    void getPlaylist(OperationCallback callback);

    void getTransportInfo(OperationCallback callback);

    String getDeviceType();
}
