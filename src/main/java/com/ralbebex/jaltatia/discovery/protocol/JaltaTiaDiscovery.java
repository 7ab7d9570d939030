/*
 * Finds JaltaTia devices by scanning the given networks for port 8899 and asking each host with
 * that port open for its device info through JaltaTiaClient. discover marks the run active and
 * runs scanHosts on a cached pool, and JaltaTiaDeviceCallback fills the shared devices map and
 * reports new devices. The wait ends when the scan completes, the first new device is reported, or
 * timeoutMs passes, and it is followed by a two-second pause before onDiscoveryFinished.
 */
package com.ralbebex.jaltatia.discovery.protocol;

import android.content.Context;

import com.ralbebex.jaltatia.discovery.DiscoveryProtocol;
import com.ralbebex.jaltatia.model.JaltaTiaDevice;
import com.ralbebex.jaltatia.protocol.JaltaTiaClient;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import dlna.NetworkInterfaces;
import okhttp3.OkHttpClient;
import app.scan.PortScanner;

/**
 * JaltaTia device discovery by probing TCP port 8899.
 */
public class JaltaTiaDiscovery implements DiscoveryProtocol {

    public final PortScanner scanner;
    /**
     * One client serves every host found in a run; each host gets its own JaltaTiaDeviceCallback
     * for the reply.
     */
    public final JaltaTiaClient client = new JaltaTiaClient();
    /**
     * Filled by JaltaTiaDeviceCallback under ids derived from the IP; cleared by each discover and
     * by release.
     */
    public final ConcurrentHashMap<String, JaltaTiaDevice> devices = new ConcurrentHashMap<>();

    public volatile boolean running = false;
    // Counts discover calls, so a stopped run's finally leaves a newer run's flag alone.
    private volatile int run;
    /**
     * Created lazily in discover and recreated there after release has shut it down.
     */
    public ExecutorService executor;

    public JaltaTiaDiscovery(Context context) {
        // HTTP client with 500 ms timeouts
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(500L, TimeUnit.MILLISECONDS)
                .readTimeout(500L, TimeUnit.MILLISECONDS)
                .build();
        // The 500 ms client goes only to the PortScanner; JaltaTiaClient is built without it.
        this.scanner = new PortScanner(context, httpClient);
    }

    @Override
    public void discover(List<NetworkInterfaces.NetworkAddress> networks, int timeoutMs,
                         DiscoveryCallback callback) {
        // A second discover while a run is active is ignored, and its callback gets no events.
        if (running) return;
        running = true;
        devices.clear();

        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newCachedThreadPool();
        }

        final int current = ++run;
        executor.execute(() -> {
            try {
                scanHosts(networks, timeoutMs, callback);
            } catch (Exception e) {
                callback.onError(getProtocolName(), "JaltaTia discovery failed: " + e.getMessage());
            } finally {
                if (current == run) running = false;
                // Sent from the finally even for a superseded run, so each discover that starts a
                // task produces one onDiscoveryFinished.
                callback.onDiscoveryFinished(getProtocolName());
            }
        });
    }

    /**
     * Blocks the pool thread; an empty network list gets an error and returns without scanning.
     */
    public void scanHosts(List<NetworkInterfaces.NetworkAddress> networks, int timeoutMs,
                          DiscoveryCallback callback) {
        if (networks.isEmpty()) {
            callback.onError(getProtocolName(), "无网络连接");
            return;
        }

        // JaltaTia service port
        final int[] ports = {8899};
        // The latch has a count of one, so whichever comes first releases the wait: scan
        // completion or the first new device from JaltaTiaDeviceCallback.
        final CountDownLatch latch = new CountDownLatch(1);

        scanner.startScan(networks, ports, new PortScanner.ScanListener() {
            @Override
            public void onPortOpen(String ip, int port) {
                // Open ports reported after stop are skipped.
                if (!running) return;

                try {
                    // Hosts that are not JaltaTia devices end in the callback's onError and are
                    // never reported; exceptions thrown here are swallowed.
                    client.fetchDeviceInfo(ip,
                            new JaltaTiaDeviceCallback(JaltaTiaDiscovery.this, ip, callback, latch));
                } catch (Exception e) {
                    // ignore
                }
            }

            @Override
            public void onScanProgress(int scannedHosts, int totalHosts) {
                callback.onProgress(getProtocolName(), scannedHosts, totalHosts);
            }

            @Override
            public void onScanComplete() {
                latch.countDown();
            }

            @Override
            public void onError(String error) {
                callback.onError(getProtocolName(), "JaltaTia scan error: " + error);
            }
        });

        try {
            // stopScan is called once the latch is released or timeoutMs has passed.
            latch.await(timeoutMs, TimeUnit.MILLISECONDS);
            scanner.stopScan();
            // Pause that lets pending device-info requests report; once the run's finally sets
            // running to false, later replies are dropped.
            Thread.sleep(2000);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void stop() {
        // Leaves the pool alive for the next discover.
        running = false;
        if (scanner != null) scanner.stopScan();
    }

    @Override
    public void release() {
        // Unlike stop, also shuts the pool down and empties the devices map.
        running = false;
        if (scanner != null) scanner.stopScan();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        devices.clear();
    }

    /**
     * JaltaTia devices are not cached between scans: nothing to clear.
     */
    @Override
    public String clearCache() {
        return getProtocolName();
    }

    @Override
    public String getProtocolName() {
        return "JALTATIA";
    }
}
