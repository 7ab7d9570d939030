package com.ralbebex.jaltatia;

import com.ralbebex.jaltatia.model.JaltaTiaDevice;

import java.util.List;

/**
 * 设备发现监听器. Callbacks arrive on discovery threads; only the device list must be handled.
 */
public interface DeviceDiscoveryListener {

    void onDeviceListChanged(List<JaltaTiaDevice> devices);

    default void onScanStarted() {
    }

    default void onScanFinished() {
    }

    default void onError(String error) {
    }
}
