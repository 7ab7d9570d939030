/*
 * Entry point that ties together authorization, DLNA port configuration, device discovery and one
 * controller per device. initialize has to succeed first: it authorizes the app id, then passes a
 * port list (a cached copy less than a day old, or a freshly fetched one) to the discovery manager
 * before it reports success. startDiscovery does nothing until the app is authorized.
 * createController, cast and pushEncryptedPlaylist reuse or build a controller per device ID in a
 * shared concurrent map. release stops scanning and disconnects every controller; shutdown also
 * tears down the discovery thread pool, clears found devices and drops the static instance.
 */
package com.ralbebex.jaltatia;

import android.content.Context;

import com.ralbebex.jaltatia.control.JaltaTiaControllerInterface;
import com.ralbebex.jaltatia.control.ControllerFactory;
import com.ralbebex.jaltatia.discovery.DiscoveryManager;
import com.ralbebex.jaltatia.discovery.DiscoveryProtocol;
import com.ralbebex.jaltatia.discovery.protocol.DlnaDiscovery;
import com.ralbebex.jaltatia.model.JaltaTiaDevice;
import com.ralbebex.jaltatia.model.JaltaTiaPlaylist;
import com.ralbebex.jaltatia.model.MediaType;
import com.ralbebex.jaltatia.protocol.OperationCallback;
import com.ralbebex.jaltatia.protocol.OperationResponse;

import auth.AuthManager;
import dlna.EncryptionManager;
import jaltatia.PortListToken;
import jaltatia.PortsLoader;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 投屏协议 SDK
 *
 * 使用示例:
 * <pre>{@code
 * // 获取实例
 * JaltaTia manager = JaltaTia.getInstance(context);
 *
 * // 设置发现监听器
 * manager.addDiscoveryListener(new DeviceDiscoveryListener() {
 *     @Override
 *     public void onDeviceListChanged(List<JaltaTiaDevice> devices) {
 *         // 设备列表更新
 *     }
 * });
 *
 * // 开始扫描设备
 * manager.startDiscovery();
 *
 * // 连接设备
 * manager.createController(device, result -> {
 *     if (result.isSuccess()) {
 *         // 连接成功，可以开始投屏
 *     }
 * });
 *
 * // 投屏
 * manager.cast(device, url, title, type, result -> {...});
 * }</pre>
 */
public class JaltaTia {

    /**
     * Singleton holder, set by getInstance and set to null by shutdown. It is public, so code
     * outside the synchronized getter can also read or replace it.
     */
    public static JaltaTia instance;

    /**
     * Set before authorization starts, so it keeps the id even when authorization fails.
     */
    public String appId;

    public final DiscoveryManager discoveryManager;

    /**
     * Controllers keyed by device ID. An entry is added before its connect finishes, so the map
     * can hold controllers that are not yet connected or whose connect failed.
     */
    public final ConcurrentHashMap<String, JaltaTiaControllerInterface> controllers;

    public final AuthManager authManager;
    public final EncryptionManager encryptionManager;
    public final PortsLoader remoteConfigManager;


    /**
     * Each helper receives the context as given; DiscoveryManager keeps only the application
     * context.
     */
    public JaltaTia(Context context) {

        this.discoveryManager = new DiscoveryManager(context);
        this.controllers = new ConcurrentHashMap<>();
        this.authManager = new AuthManager(context);
        this.encryptionManager = new EncryptionManager();
        this.remoteConfigManager = new PortsLoader(context);
    }

    /**
     * 获取 SDK 实例（单例模式）
     */
    public static synchronized JaltaTia getInstance(Context context) {
        // The first caller's context is used. Later calls ignore their argument and return the
        // same instance until shutdown clears it.
        if (instance == null) {
            instance = new JaltaTia(context);
        }
        return instance;
    }

    /**
     * 获取 SDK 全名称
     */
    public static String getName() {
        return "JaltaTia Android SDK";
    }

    /**
     * 获取 SDK 版本
     */
    public static String getVersion() {
        return "1.0.0";
    }

    /**
     * 初始化 SDK
     * 在使用其他功能之前必须先调用此方法
     *
     * @param appId    应用 ID
     * @param callback 初始化结果回调
     */
    public void initialize(String appId, OperationCallback callback) {

        this.appId = appId;

        authManager.authorize(appId, new AuthManager.AuthCallback() {
            @Override
            public void onSuccess() {

                // Both the cached path and the fetched path end here, so success is reported only
                // after the ports reach the discovery manager.
                PortsLoader.PortsCallback portsCallback = new PortsLoader.PortsCallback() {
                    @Override
                    public void onPortsLoaded(List ports) {
                        discoveryManager.setPorts(ports);
                        callback.onResult(OperationResponse.success());
                    }
                };

                // 优先使用一天内缓存的端口列表，否则重新获取
                List ports = null;
                try {
                    // Any failure reading or parsing the cached JSON leaves ports null, which
                    // forces a fetch below.
                    String json = remoteConfigManager.preferences.getString("dlna_ports", null);
                    if (json != null) {
                        Type type = new PortListToken().getType();
                        ports = remoteConfigManager.gson.fromJson(json, type);
                    }
                } catch (Exception e) {
                }

                long lastUpdate = remoteConfigManager.preferences.getLong("last_update", 0L);
                // 86400000 ms is 24 hours. For example, a non-empty list saved 23 hours ago is
                // reused, while an empty list, a missing timestamp (default 0) or a list saved 25
                // hours ago triggers fetchPorts.
                if (ports != null && !ports.isEmpty() && System.currentTimeMillis() - lastUpdate < 86400000L) {
                    portsCallback.onPortsLoaded(ports);
                } else {
                    remoteConfigManager.fetchPorts(portsCallback);
                }
            }

            @Override
            public void onError(Exception e) {
                // This callback reports errors from authorization only; the port path calls back
                // only with success.
                callback.onResult(OperationResponse.error(e));
            }
        });
    }

    /**
     * 检查应用是否已授权
     */
    public boolean isAuthorized() {
        return authManager.isAuthorized();
    }

    public AuthManager getAuthManager() {
        return authManager;
    }

    public PortsLoader getRemoteConfigManager() {
        return remoteConfigManager;
    }

    // ==================== 设备发现 (Device Discovery) ====================

    /**
     * 开始扫描设备
     * 使用默认超时时间（10秒）
     */
    public void startDiscovery() {
        startDiscovery(10000);
    }

    /**
     * 开始扫描设备
     * @param timeoutMs 超时时间（毫秒）
     */
    public void startDiscovery(int timeoutMs) {

        // Without authorization this returns silently, with no listener callback and no error.
        if (!authManager.isAuthorized()) {
            return;
        }

        discoveryManager.startScan(timeoutMs);
    }

    /**
     * 停止扫描设备
     */
    public void stopDiscovery() {
        discoveryManager.stopScan();
    }

    /**
     * 清除 DLNA 发现缓存
     *
     */
    public void clearDlnaCache() {

        List<DiscoveryProtocol> protocols = discoveryManager.protocols;
        for (DiscoveryProtocol protocol : protocols) {

            if (protocol instanceof DlnaDiscovery) {

                try {

                    // Tries a public clearCache through reflection first; if the lookup or the
                    // call throws, the interface method is called directly instead.
                    protocol.getClass().getMethod("clearCache").invoke(protocol);

                } catch (Exception e) {
                    protocol.clearCache();
                }
            }
        }
    }

    /**
     * 获取所有已发现的设备
     */
    public List<JaltaTiaDevice> getDevices() {
        return discoveryManager.getDevices();
    }

    /**
     * 根据设备 ID 获取设备
     */
    public JaltaTiaDevice getDevice(String deviceId) {
        return discoveryManager.getDevice(deviceId);
    }

    // ==================== 连接管理 (Connection Management) ====================

    /**
     * 创建设备控制器并连接
     *
     * @param device   要投屏的设备
     * @param callback 连接结果回调
     */
    public void createController(JaltaTiaDevice device, OperationCallback callback) {

        // A null device throws here, before the callback is ever called.
        String deviceName = device.getDeviceId();

        JaltaTiaControllerInterface controller = controllers.get(deviceName);
        // A stored controller is reused only while it is still connected; a disconnected one is
        // replaced by a new controller rather than reconnected.
        if (controller != null && controller.isConnected()) {
            callback.onResult(OperationResponse.success());
            return;
        }

        controller = ControllerFactory.createController(device);

        // The controller is stored before connect, so the lookups in onMediaResponse and
        // onPlaylistResponse find it. A failed connect leaves it in the map.
        controllers.put(deviceName, controller);

        controller.connect(callback);
    }

    /**
     * 获取设备控制器
     */
    public JaltaTiaControllerInterface getController(JaltaTiaDevice device) {
        return controllers.get(device.getDeviceId());
    }

    /**
     * 断开连接
     */
    public void disconnectDevice(JaltaTiaDevice device) {

        String deviceName = device.getDeviceId();
        // Removing first means that a later createController for the same device builds a new
        // controller instead of reusing this one.
        JaltaTiaControllerInterface controller = controllers.remove(deviceName);
        if (controller != null) {
            controller.disconnect();
        }
    }

    /**
     * 断开所有连接
     */
    public void disconnectAllDevices() {
        // Every controller is disconnected and the map is then emptied, so
        // getActiveConnectionCount returns 0 afterwards.
        for (JaltaTiaControllerInterface controller : controllers.values()) {
            controller.disconnect();
        }
        controllers.clear();
    }

    /**
     * 获取当前活跃连接数
     */
    public int getActiveConnectionCount() {
        // Counts map entries, including controllers whose connect failed or has not finished.
        return controllers.size();
    }

    // ==================== 投屏功能 (Casting) ====================

    /**
     * 推送媒体到设备
     *
     * @param device   目标设备
     * @param url      媒体 URL
     * @param title    媒体标题
     * @param type     媒体类型
     * @param callback 操作结果回调
     */
    public void cast(JaltaTiaDevice device, String url, String title, MediaType type, OperationCallback callback) {

        // Connection comes first. The media push happens only in the callback, after
        // createController has stored the controller.
        createController(device, (response) -> {

            onMediaResponse(device, url, title, type, callback, response);
        });
    }

    public EncryptionManager getEncryptionManager() {
        return encryptionManager;
    }

    public void pushEncryptedPlaylist(JaltaTiaDevice device, JaltaTiaPlaylist playlist, OperationCallback callback) {

        // Only JALTATIA devices are accepted. A null device or any other type gets an error through
        // the callback.
        if (device != null && device.getType().equals(JaltaTiaDevice.ConnectionType.JALTATIA)) {

            // Same connect-then-act sequence as cast, with the playlist pushed once the connection
            // succeeds.
            createController(device, (response) -> {

                onPlaylistResponse(device, playlist, callback, response);
            });

        } else {
            callback.onResult(OperationResponse.error(new Exception("设备类型不支持加密播放列表")));
        }
    }

    private void onPlaylistResponse(JaltaTiaDevice device, JaltaTiaPlaylist playlist, OperationCallback callback, OperationResponse response) {

        if (response.isSuccess()) {

            // The controller is looked up again by ID because the response carries only the
            // result. If disconnectDevice removed it in the meantime, the caller gets the
            // not-connected error.
            JaltaTiaControllerInterface controller = controllers.get(device.getDeviceId());

            if (controller != null) {

                controller.pushEncryptedPlaylist(this, playlist, callback);
            } else {
                callback.onResult(OperationResponse.error(new Exception("设备未连接")));
            }
        } else {
            // A failed connection response is passed to the caller unchanged.
            callback.onResult(response);
        }
    }

    /**
     * Counterpart of onPlaylistResponse for a single media URL: pushes on success, otherwise
     * reports the lookup failure or the connection error.
     */
    private void onMediaResponse(JaltaTiaDevice device, String url, String title, MediaType type, OperationCallback callback, OperationResponse response) {

        if (response.isSuccess()) {

            JaltaTiaControllerInterface controller = controllers.get(device.getDeviceId());

            if (controller != null) {

                controller.pushMedia(url, title, type, callback);
            } else {
                callback.onResult(OperationResponse.error(new Exception("设备未连接")));
            }
        } else {
            callback.onResult(response);
        }
    }

    // ==================== 监听器管理 (Listener Management) ====================

    /**
     * 设置设备发现监听器
     *
     * @param listener 设备发现监听器
     */
    public void addDiscoveryListener(DeviceDiscoveryListener listener) {
        // Replaces any earlier listener, since the discovery manager holds only one.
        discoveryManager.setListener(listener);
    }

    /**
     * 移除设备发现监听器
     */
    public void removeDiscoveryListener() {
        // Clears the single listener that the discovery manager holds.
        discoveryManager.setListener(null);
    }

    // ==================== 设备信息 (Device Info) ====================

    /**
     * 获取设备类型
     *
     * @return  设备类型
     */
    public String getDeviceType(JaltaTiaDevice device) {
        // A null device throws here.
        return device.getDeviceInfo().type;
    }

    /**
     * 检查设备是否支持特定功能
     *
     * @param device      目标设备
     * @param capability  功能类型
     * @return 是否支持
     */
    public boolean isCapabilitySupported(JaltaTiaDevice device, String capability) {

        // Returns true for every device and capability.
        return true;
    }

    // ==================== 清理资源 (Cleanup) ====================

    /**
     * 释放所有资源（弱释放 - 只停止操作，不清理数据）
     */
    public void release() {
        // Leaves the device map, the thread pool and the singleton in place, so this instance can
        // scan and connect again afterwards.
        stopDiscovery();
        disconnectAllDevices();
        removeDiscoveryListener();
    }

    /**
     * 关闭 SDK 并清理静态资源（强释放）
     * 这会关闭线程池并清空所有发现的设备
     */
    public void shutdown() {

        release();

        DiscoveryManager manager = discoveryManager;
        manager.scanning = false;

        for (DiscoveryProtocol protocol : manager.protocols) {

            // Each protocol was already stopped by release above and is now released.
            protocol.release();
        }

        ExecutorService executor = manager.executor;
        if (executor != null && !executor.isShutdown()) {

            manager.executor.shutdown();

            try {

                // Waits up to two seconds for running scan tasks, then interrupts them with
                // shutdownNow.
                if (!manager.executor.awaitTermination(2L, TimeUnit.SECONDS)) {
                    manager.executor.shutdownNow();
                }

            } catch (InterruptedException e) {
                manager.executor.shutdownNow();
                // Restores the interrupt flag so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }

        manager.devices.clear();

        // Only the static reference is cleared, so the next getInstance call builds a new JaltaTia
        // with new managers.
        instance = null;
    }
}
