package com.ralbebex.jaltatia.model;

import com.ralbebex.jaltatia.protocol.JaltaTiaClient;

import java.net.InetAddress;

/**
 * A discovered device reached either over JaltaTia or over DLNA. The type stays null until
 * setDeviceInfo or setDlnaDevice is called.
 */
public class JaltaTiaDevice {

    public enum ConnectionType {
        JALTATIA,  // JaltaTia 设备
        DLNA      // DLNA 设备
    }

    private String name;
    private InetAddress address;
    private String deviceId;
    private JaltaTiaClient.DeviceInfo deviceInfo;
    private ConnectionType type;
    private DLNADevice dlnaDevice;


    public JaltaTiaDevice(String deviceId, String name, InetAddress address) {
        this.address = address;
        this.deviceId = deviceId;
        this.name = name;

    }

    public InetAddress getAddress() {
        return address;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public JaltaTiaClient.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DLNADevice getDlnaDevice() {
        return dlnaDevice;
    }

    public String getName() {
        return name;
    }

    public ConnectionType getType() {
        return type;
    }

    public void setAddress(InetAddress address) {
        this.address = address;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * This setter also sets the type to JALTATIA. Whichever of the two setters runs last decides
     * the type, and the other field is left as it was.
     */
    public void setDeviceInfo(JaltaTiaClient.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.type = ConnectionType.JALTATIA;
    }

    public void setDlnaDevice(DLNADevice dlnaDevice) {
        this.dlnaDevice = dlnaDevice;
        this.type = ConnectionType.DLNA;
    }

    public void setName(String name) {
        this.name = name;
    }
}
