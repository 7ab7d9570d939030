/*
 * Runs a timed scan across two discovery protocols, DLNA and JaltaTia, on a cached thread pool and
 * collects unique devices by ID. startScan clears the device map and hands runScan to the pool.
 * scanNetwork then starts one task per protocol and waits on a latch that each protocol counts
 * down when it finishes or fails. A generation counter, guarded by its own lock, lets a finishing
 * scan clear the scanning flag only when no newer scan has started. The listener receives
 * onScanStarted, the full device list on each new device, and onScanFinished.
 */
package com.ralbebex.jaltatia.discovery;

import android.content.Context;

import com.ralbebex.jaltatia.DeviceDiscoveryListener;
import com.ralbebex.jaltatia.discovery.protocol.JaltaTiaDiscovery;
import com.ralbebex.jaltatia.discovery.protocol.DlnaDiscovery;
import com.ralbebex.jaltatia.model.JaltaTiaDevice;

import dlna.NetworkInterfaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设备发现管理器
 * 管理多种发现协议的扫描
 */
public class DiscoveryManager {

    /**
     * Keyed by device ID. Cleared at the start of each scan and by JaltaTia.shutdown().
     */
    public final ConcurrentHashMap<String, JaltaTiaDevice> devices = new ConcurrentHashMap<>();
    /**
     * The application context is held, so this manager does not keep an activity alive.
     */
    public final Context context;
    public final ArrayList<DiscoveryProtocol> protocols;

    public DeviceDiscoveryListener listener;

    /**
     * Not final because startScan replaces it after a shutdown.
     */
    public ExecutorService executor;

    /**
     * volatile because callers write it while pool threads and protocol callbacks read it.
     */
    public volatile boolean scanning = false;

    private final AtomicInteger scanGeneration = new AtomicInteger();

    public DiscoveryManager(Context context) {

        this.context = context.getApplicationContext();
        this.protocols = new ArrayList<>();
        this.protocols.add(new DlnaDiscovery(context));
        this.protocols.add(new JaltaTiaDiscovery(context));
        this.executor = Executors.newCachedThreadPool();
    }

    /**
     * 开始扫描
     * @param timeoutMs 超时时间(毫秒)
     */
    public void startScan(int timeoutMs) {
        // A call made while a scan is running is ignored.
        if (scanning) return;

        // JaltaTia.shutdown() may have shut the pool down; a new one lets scanning work again.
        if (executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newCachedThreadPool();
        }

        // Incrementing the generation and setting the flag under the same lock that runScan's
        // finally block uses keeps an older run from clearing the flag of a newer scan.
        synchronized (scanGeneration) {
            scanGeneration.incrementAndGet();
            scanning = true;
        }
        devices.clear();
        protocols.size();

        DeviceDiscoveryListener current = listener;
        if (current != null) current.onScanStarted();

        // The scan runs on the pool, so startScan returns immediately.
        executor.execute(() -> runScan(timeoutMs));
    }

    /**
     * 停止扫描
     */
    public void stopScan() {

        scanning = false;
        for (DiscoveryProtocol protocol : protocols) {
            protocol.stop();
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(DeviceDiscoveryListener listener) {
        this.listener = listener;
    }

    /**
     * 获取设备信息
     */
    public JaltaTiaDevice getDevice(String deviceId) {
        return devices.get(deviceId);
    }

    /**
     * 获取所有设备
     */
    public List<JaltaTiaDevice> getDevices() {
        return new ArrayList<>(devices.values());
    }

    /**
     * 设置支持的端口号列表
     *
     * @param ports 端口号列表
     */
    public void setPorts(List<Integer> ports) {

        ports.size();

        for (DiscoveryProtocol protocol : protocols) {

            if (protocol instanceof DlnaDiscovery) {
                DlnaDiscovery dlnaProtocol = (DlnaDiscovery) protocol;

                // 空列表时恢复默认端口
                if (ports.isEmpty()) {
                    // An empty list restores the default port array; the clone keeps later changes
                    // to the field from reaching the shared constant.
                    dlnaProtocol.ports = DlnaDiscovery.PORTS.clone();
                } else {
                    // Each Integer is unboxed into an int array, and a null element would throw
                    // here.
                    int[] portArray = new int[ports.size()];
                    for (int i = 0; i < ports.size(); i++) {
                        portArray[i] = ports.get(i);
                    }
                    dlnaProtocol.ports = portArray;
                    ports.size();
                }
            }
        }
    }

    // ==================== Scanning ====================

    private void runScan(int timeoutMs) {

        // Captures the generation current when this run begins, for the comparison in the finally
        // block.
        int generation = scanGeneration.get();
        try {
            scanNetwork(timeoutMs);
        } catch (Exception e) {
            if (listener != null) listener.onError("发现失败: " + e.getMessage());
        } finally {
            // Clears the flag unless a newer scan has started, and always reports onScanFinished,
            // including after an error.
            synchronized (scanGeneration) {
                if (scanGeneration.get() == generation) scanning = false;
            }
            DeviceDiscoveryListener current = listener;
            if (current != null) current.onScanFinished();
        }
    }

    public final void scanNetwork(int timeoutMs) throws Exception {

        List<NetworkInterfaces.NetworkAddress> addresses = NetworkInterfaces.getAddresses(context);
        // With no address, the exception reaches runScan, which reports onError and then
        // onScanFinished.
        if (addresses.isEmpty()) throw new Exception("无网络连接");

        addresses.size();
        for (NetworkInterfaces.NetworkAddress address : addresses) {
            address.toString();
        }

        // One count per protocol. Each protocol releases its count through onDiscoveryFinished,
        // onError or an exception thrown from discover.
        CountDownLatch latch = new CountDownLatch(protocols.size());

        for (DiscoveryProtocol protocol : protocols) {

            // Once stopped, the remaining protocols are not started and their counts are never
            // released, so the wait below ends by timeout.
            if (!scanning) break;

            executor.execute(() -> scanWithProtocol(protocol, addresses, timeoutMs, latch));
        }

        // Allows five seconds beyond the protocol timeout; for example, 10000 ms gives a 15000 ms
        // wait before stopScan is forced.
        long waitTimeout = timeoutMs + 5000;

        try {
            if (!latch.await(waitTimeout, TimeUnit.MILLISECONDS)) {
                stopScan();
            }
            devices.size();
        } catch (InterruptedException e) {
            stopScan();
        }
    }

    private void scanWithProtocol(DiscoveryProtocol protocol, List<NetworkInterfaces.NetworkAddress> addresses, int timeoutMs, CountDownLatch latch) {

        try {
            protocol.clearCache();
            protocol.discover(addresses, timeoutMs, new ScanListener(protocol, latch));
        } catch (Exception e) {
            protocol.clearCache();
            // Counting down here keeps a protocol that throws from holding the wait until its
            // timeout.
            latch.countDown();
        }
    }

    public final class ScanListener implements DiscoveryProtocol.DiscoveryCallback {

        public final DiscoveryProtocol protocol;

        public final CountDownLatch latch;

        public ScanListener(DiscoveryProtocol protocol, CountDownLatch latch) {
            this.protocol = protocol;
            this.latch = latch;
        }

        public void onDiscoveryStarted(String name) {
        }

        @Override
        public void onProgress(String name, int current, int total) {
        }

        @Override
        public void onDeviceFound(JaltaTiaDevice device) {

            // Devices reported after a stop are dropped.
            if (!scanning) return;

            String key = device.getDeviceId();

            // putIfAbsent keeps the first device seen for an ID; repeats are ignored and the
            // listener is not notified.
            if (devices.putIfAbsent(key, device) != null) {
                return;
            }

            device.getName();

            protocol.clearCache();

            if (listener != null) {

                // The listener gets a new list of all devices found so far, not just the newly
                // found one.
                List<JaltaTiaDevice> list = new ArrayList<>();

                Set<String> names = devices.keySet();
                for(String name : names) {

                    list.add(devices.get(name) );
                }

                listener.onDeviceListChanged(list);
            }
        }

        @Override
        public void onError(String name, String error) {

            // An error ends this protocol's share of the scan in the same way as finishing.
            latch.countDown();
        }

        @Override
        public void onDiscoveryFinished(String name) {

            latch.countDown();
        }
    }
}
