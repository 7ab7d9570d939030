/*
 * Holds what is known about one discovered media renderer as plain mutable properties with a
 * getter and setter each, none checked, so any field stays null until a caller sets it. toString
 * prints only the friendly name, manufacturer, model name and address. getDeviceId builds an
 * identifier by falling back in turn through the UDN, the uuid prefix of the USN, the location and
 * finally toString.
 */
package com.ralbebex.jaltatia.model;

import java.net.InetAddress;

/**
 * 表示通过 DLNA 发现的 UPnP MediaRenderer 设备
 */
public class DLNADevice {

    private InetAddress address;
    private String avTransportControlURL;
    private String deviceType;      // device device type
    private String deviceXml;       // device description XML content
    private String friendlyName;
    private String location;
    private String manufacturer;
    private String modelDescription;
    private String modelName;
    private String renderingControlURL;
    private String server;
    private String udn;             // Unique Device Name
    private String urlBase;
    private String usn;             // Unique Service Name


    public InetAddress getAddress() {
        return address;
    }

    public String getAvTransportControlURL() {
        return avTransportControlURL;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceXml() {
        return deviceXml;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getLocation() {
        return location;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public String getModelName() {
        return modelName;
    }

    public String getRenderingControlURL() {
        return renderingControlURL;
    }

    public String getServer() {
        return server;
    }

    public String getUdn() {
        return udn;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public String getUsn() {
        return usn;
    }

    public void setAddress(InetAddress address) {
        this.address = address;
    }

    public void setAvTransportControlURL(String avTransportControlURL) {
        this.avTransportControlURL = avTransportControlURL;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceXml(String deviceXml) {
        this.deviceXml = deviceXml;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setRenderingControlURL(String renderingControlURL) {
        this.renderingControlURL = renderingControlURL;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setUdn(String udn) {
        this.udn = udn;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }

    public void setUsn(String usn) {
        this.usn = usn;
    }

    @Override
    public String toString() {
        // Only these four fields are printed, and getDeviceId returns this text when no UDN,
        // usable USN or location is set.
        return "DLNADevice{" +
                "friendlyName='" + friendlyName + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", modelName='" + modelName + '\'' +
                ", address=" + address +
                '}';
    }

    /**
     * 获取设备唯一标识
     * @return 设备 UDN 或 USN 中的 uuid 部分，如果都没有则返回 location，location 也为空时返回 toString()
     */
    public String getDeviceId() {
        // An empty UDN counts as missing and falls through to the USN check.
        if (udn != null && !udn.isEmpty()) {
            return udn;
        }
        // The USN must begin with "uuid:" in exactly this case; any other USN is skipped.
        if (usn != null && usn.startsWith("uuid:")) {
            // Example: a USN of "uuid:1234::service" gives index 9 and returns "uuid:1234",
            // keeping the "uuid:" prefix.
            int index = usn.indexOf("::");
            // A USN that starts with "uuid:" but has no "::" gets -1 here and falls through to the
            // location.
            if (index > 0) {
                return usn.substring(0, index);
            }
        }
        // An empty location is returned as it is, and only a null location falls back to toString.
        return location != null ? location : toString();
    }
}
