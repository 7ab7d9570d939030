/*
 * Contract for one discovery mechanism. discover searches the given local addresses until the
 * timeout and reports found devices through DiscoveryCallback. DiscoveryManager counts its latch
 * down on either onDiscoveryFinished or onError, so each run should end with one of them.
 */
package com.ralbebex.jaltatia.discovery;

import com.ralbebex.jaltatia.model.JaltaTiaDevice;

import dlna.NetworkInterfaces;

import java.util.List;

/**
 * 设备发现协议接口
 */
public interface DiscoveryProtocol {

    /**
     * 开始发现
     *
     * @param addresses 所有支持的 ips
     * @param timeoutMs 超时时间
     * @param callback  回调
     */
    void discover(List<NetworkInterfaces.NetworkAddress> addresses, int timeoutMs, DiscoveryCallback callback);

    /**
     * 停止发现
     */
    void stop();

    /**
     * 清除缓存
     */
    String clearCache();

    /**
     * 释放
     */
    void release();

    String getProtocolName();

    /**
     * 发现回调
     */
    interface DiscoveryCallback {

        void onDeviceFound(JaltaTiaDevice device);

        void onProgress(String protocolId, int current, int total);

        void onDiscoveryFinished(String protocolId);

        void onError(String protocolId, String error);
    }
}
