/*
 * Finds DLNA media renderers on the local network and reports each one once through a
 * DiscoveryCallback. discover marks the run active, takes the Wi-Fi multicast lock and hands work
 * to a cached thread pool. Cached renderer locations are re-fetched first; then an SSDP search, an
 * HTTP port scan over PORTS, or both, are chosen from the kind of networks given. SSDP replies and
 * open ports both lead to fetching a device description, which is parsed into the shared devices
 * map keyed by device id, where putIfAbsent makes sure that several threads report a device only
 * once. At the end of a run the map is saved to the cache and onDiscoveryFinished is called; stop
 * clears the running flag that the loops and listeners check.
 */
package com.ralbebex.jaltatia.discovery.protocol;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ralbebex.jaltatia.discovery.DiscoveryProtocol;
import com.ralbebex.jaltatia.model.JaltaTiaDevice;
import com.ralbebex.jaltatia.model.DLNADevice;

import dlna.cache.DlnaDeviceCache;
import dlna.DeviceDescriptionParser;
import dlna.NetworkInterfaces;

import java.net.InetAddress;
import java.net.URL;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.scan.PortScanner;
import app.scan.SsdpScanner;

/**
 * DLNA device discovery via SSDP multicast + IP port scanning fallback.
 * Contains its own PortScanner and IP subnet scan logic (self-contained).
 */
public class DlnaDiscovery implements DiscoveryProtocol {

    static {
        ie.b_2.i(DlnaDiscovery.class);
    }

    public final SsdpScanner ssdpScanner;
    public final PortScanner scanner;
    public final DeviceDescriptionParser parser;
    public final OkHttpClient httpClient;
    public final DlnaDeviceCache registry;
    /**
     * Devices found in the current run, keyed by DLNADevice device id; cleared by each discover
     * and by release, read by DlnaSsdpListener to decide on the port-scan fallback, and handed to
     * the cache when a run ends.
     */
    public final ConcurrentHashMap<String, JaltaTiaDevice> devices = new ConcurrentHashMap<>();

    /**
     * Read from pool threads, scanner listeners and the SSDP listener, hence volatile; set true
     * only by discover, and false by stop, release or the finally of the latest run.
     */
    public volatile boolean running = false;
    // Counts discover calls, so a stopped run's finally leaves a newer run's flag and lock alone.
    private volatile int run;
    /**
     * Created lazily in discover and recreated there after release has shut it down;
     * queueDescriptionFetch takes no new work once it is shut down.
     */
    public ExecutorService executor;
    public WifiManager.MulticastLock multicastLock;
    public final Context context;
    /**
     * Per-instance copy of PORTS, so the array handed to the scanner is not the shared static one.
     */
    public int[] ports;

    // Well-known DLNA/UPnP description paths
    public static final String[] DESCRIPTION_PATHS = {
            "/description.xml", "/dmr/description.xml", "/upnp/description.xml",
            "/MediaRenderer/desc.xml", "/rootDesc.xml", "/root.xml",
            "/device.xml", "/DeviceDescription.xml"
    };

    /**
     * Ports tested on each host by the IP scan; probeHost tries up to all eight DESCRIPTION_PATHS
     * on every open one, so each extra port can cost several HTTP requests per host.
     */
    public static final int[] PORTS = {
            8200, 49152, 49153, 49154, 49155, 49156,
            52869, 5555, 60000, 8080, 8008, 9000, 5000, 7000, 80
    };

    public DlnaDiscovery(Context context) {
        // Only the application context is stored; DlnaDeviceCache and PortScanner still receive
        // the context exactly as passed in.
        this.context = context.getApplicationContext();
        this.parser = new DeviceDescriptionParser();
        this.registry = new DlnaDeviceCache(context);
        this.ports = PORTS.clone();

        // HTTP client with short timeout
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(1000L, TimeUnit.MILLISECONDS)
                .readTimeout(1000L, TimeUnit.MILLISECONDS)
                .build();

        // SSDP multicast scanner
        this.ssdpScanner = new SsdpScanner();

        // IP port scanner
        this.scanner = new PortScanner(context, httpClient);

        // Done once here, so multicastLock stays null when no WifiManager is available, and every
        // later use checks for null.
        createMulticastLock();
    }

    public void createMulticastLock() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            multicastLock = wifi.createMulticastLock("jaltatia_dlna_discovery");
            // Reference counted, so each acquire needs its own release; this is why discover
            // acquires only when the lock is not held, and the end of a run and release only
            // release when it is held.
            multicastLock.setReferenceCounted(true);
        }
    }

    @Override
    public void discover(List<NetworkInterfaces.NetworkAddress> networks, int timeoutMs,
                         DiscoveryCallback callback) {
        // A second discover while a run is active is ignored, and its callback gets no events at
        // all.
        if (running) return;

        running = true;
        // Because the map is cleared, devices reported in an earlier run are reported again if
        // they are found now.
        devices.clear();

        // Needed after release, which shuts the pool down.
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = Executors.newCachedThreadPool();
        }
        if (multicastLock != null && !multicastLock.isHeld()) {
            multicastLock.acquire();
        }

        final int current = ++run;
        executor.execute(() -> runDiscovery(callback, networks, timeoutMs, current));
    }

    /**
     * Runs on a pool thread: cached renderers are queued first, then the blocking local-network
     * search; any exception becomes one onError, and the finally still saves the devices and calls
     * onDiscoveryFinished.
     */
    private void runDiscovery(DiscoveryCallback callback,
                              List<NetworkInterfaces.NetworkAddress> networks, int timeoutMs, int current) {
        try {
            // Step 1: Probe cached devices
            probeCachedServices(callback);

            // Step 2: Discover on local networks
            discoverOnLocalNetworks(networks, timeoutMs, callback);

        } catch (Exception e) {
            callback.onError(getProtocolName(), "DLNA discovery failed: " + e.getMessage());
        } finally {
            // Example: discover (run 1), stop, then discover (run 2) before run 1's task ends; run
            // 1's finally sees run == 2, so it leaves running and the lock to run 2.
            if (current == run) {
                running = false;
                if (multicastLock != null && multicastLock.isHeld()) {
                    multicastLock.release();
                }
            }
            // Description fetches still queued on the pool can add devices after this save.
            registry.saveDevices(devices);
            callback.onDiscoveryFinished(getProtocolName());
        }
    }

    /**
     * Only queues work and returns at once; each cached entry is checked on its own pool thread,
     * so this probing overlaps the local-network search that follows.
     */
    public void probeCachedServices(DiscoveryCallback callback) {
        Map<String, DlnaDeviceCache.CachedDevice> cached = registry.loadDevices();
        for (DlnaDeviceCache.CachedDevice entry : cached.values()) {
            if (!running) break;
            executor.execute(() -> probeEntry(entry, callback));
        }
    }

    /**
     * Re-fetches the description of a cached entry that registry.isRenderer accepts, using the
     * host of its saved location; entries failing that check are removed from the cache, and a
     * location whose URL or host cannot be resolved is skipped without a report.
     */
    private void probeEntry(DlnaDeviceCache.CachedDevice entry, DiscoveryCallback callback) {
        if (registry.isRenderer(entry)) {
            try {
                String location = entry.location;
                InetAddress devAddr = null;
                try {
                    URL url = new URL(location);
                    // A malformed URL or an unresolvable host leaves devAddr null.
                    devAddr = InetAddress.getByName(url.getHost());
                } catch (Exception ignored) {}
                if (devAddr != null) {
                    queueDescriptionFetch(location, devAddr, entry.server, entry.usn, callback);
                }
            } catch (Exception e) {
                // ignore
            }
        } else {
            registry.removeDevice(entry.usn);
        }
    }

    /**
     * Shared entry point for cached entries and SSDP replies; once release has shut the pool down,
     * the location is dropped rather than handed to execute.
     */
    public void queueDescriptionFetch(String location, InetAddress address, String server,
                                      String usn, DiscoveryCallback callback) {
        if (executor.isShutdown() || executor.isTerminated()) return;
        executor.execute(() -> fetchDescription(location, address, server, usn, callback));
    }

    /**
     * Downloads the description XML with the one-second client, parses it and adds the device
     * under its device id; a network or parse failure, or a null parse result, drops the location
     * without a report.
     */
    private void fetchDescription(String location, InetAddress address, String server,
                                  String usn, DiscoveryCallback callback) {
        try {
            Request request = new Request.Builder().url(location).build();
            try (Response response = httpClient.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    String descXml = response.body().string();
                    DLNADevice device = DeviceDescriptionParser.parse(descXml, location, address, server, usn);
                    if (device != null) {
                        String deviceKey = device.getDeviceId();
                        // containsKey only avoids building a device that is already known;
                        // putIfAbsent decides, so two threads parsing the same device report it
                        // once.
                        if (!devices.containsKey(deviceKey)) {
                            JaltaTiaDevice aopDevice = new JaltaTiaDevice(
                                    device.getDeviceId(), device.getFriendlyName(), device.getAddress());
                            aopDevice.setDlnaDevice(device);
                            if (devices.putIfAbsent(deviceKey, aopDevice) == null) {
                                callback.onDeviceFound(aopDevice);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failed to fetch
        }
    }

    /**
     * Sorts the usable interfaces into large and small subnets and blocks the calling pool thread
     * until the chosen search ends or times out, plus a two-second pause.
     */
    public void discoverOnLocalNetworks(List<NetworkInterfaces.NetworkAddress> networks,
                                        int timeoutMs, DiscoveryCallback callback) {
        if (networks.isEmpty()) {
            callback.onError(getProtocolName(), "无网络连接");
            return;
        }

        // Large subnets get an IP port scan, small ones an SSDP search
        boolean hasSmallSubnet = false;
        boolean hasLargeSubnet = false;
        for (NetworkInterfaces.NetworkAddress network : networks) {
            if (network.up && !network.loopback) {
                String addr = network.address;
                // Text-prefix match on the dotted address: 10.x, 100.64.x and 172.16.x through
                // 172.31.x count as large whatever the interface's prefix length is.
                boolean isLargePrivateRange = (addr != null) && (
                        addr.startsWith("10.")						||
                        addr.startsWith("100.64.")					||
					    addr.startsWith("172.16.")					||
					    addr.startsWith("172.17.")					||
					    addr.startsWith("172.18.")					||
					    addr.startsWith("172.19.")					||
					    addr.startsWith("172.20.")					||
					    addr.startsWith("172.21.")					||
					    addr.startsWith("172.22.")					||
					    addr.startsWith("172.23.")					||
					    addr.startsWith("172.24.")					||
					    addr.startsWith("172.25.")					||
					    addr.startsWith("172.26.")					||
					    addr.startsWith("172.27.")					||
					    addr.startsWith("172.28.")					||
					    addr.startsWith("172.29.")					||
					    addr.startsWith("172.30.")					||
			            addr.startsWith("172.31.")
                );
                boolean isLargeSubnet = isLargePrivateRange || (network.prefixLength > 0 && network.prefixLength < 20);
                if (isLargeSubnet) {
                    hasLargeSubnet = true;
                } else {
                    hasSmallSubnet = true;
                }
            } else {
                // Interfaces that are down or loopback count toward the large case, so a list
                // holding only such interfaces goes straight to the port scan.
                hasLargeSubnet = true;
            }
        }

        if (hasLargeSubnet) {
            // Only large networks: the port scan runs alone on this thread, with no SSDP search.
            if (!hasSmallSubnet) {
                scanPorts(networks, timeoutMs, callback);
                return;
            }
             // Mixed case: the port scan runs on its own thread while SSDP runs here, both over
             // the full network list.
             Thread portScanThread = new Thread(() -> {
                runPortScan(networks, timeoutMs, callback);
             });
             portScanThread.start();

             final CountDownLatch ssdpFinished = new CountDownLatch(1);
             DlnaSsdpListener ssdpListener = new DlnaSsdpListener(this, callback, networks, timeoutMs, ssdpFinished);
             ssdpScanner.startSearch(timeoutMs, ssdpListener);
             try {
                 // If SSDP finishes within timeoutMs, the port scan is stopped early; on timeout
                 // it keeps running, and this thread never joins portScanThread before returning.
                 if (ssdpFinished.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                        scanner.stopScan();
                 }
                 // Pause that gives pending description fetches time to report before runDiscovery
                 // saves and ends.
                 Thread.sleep(2000);
             } catch (InterruptedException ignored) {
             }
        } else if (hasSmallSubnet) {
            final CountDownLatch ssdpFinished = new CountDownLatch(1);
            DlnaSsdpListener ssdpListener = new DlnaSsdpListener(this, callback, networks, timeoutMs, ssdpFinished);
            ssdpScanner.startSearch(timeoutMs, ssdpListener);
            try {
                if (ssdpFinished.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                    // stopScan also ends a fallback port scan that DlnaSsdpListener may have
                    // started.
                    scanner.stopScan();
                }
                Thread.sleep(2000);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private void runPortScan(List<NetworkInterfaces.NetworkAddress> networks, int timeoutMs, DiscoveryCallback callback) {
        scanPorts(networks, timeoutMs, callback);
    }

    /**
     * Handles one SSDP message: only replies whose status line starts with HTTP/ and NOTIFY
     * announcements are used; header names match case-insensitively, while the values keep their
     * original case.
     */
    public void handleSsdpResponse(String response, InetAddress sourceAddress, DiscoveryCallback callback) {
        if (response == null || response.isEmpty()) return;
        String[] lines = response.split("\r\n");
        if (lines.length == 0) return;
        String firstLine = lines[0].toUpperCase(Locale.ROOT);
        if (!firstLine.startsWith("HTTP/") && !firstLine.startsWith("NOTIFY")) return;

        String location = null;
        String server = null;
        String usn = null;
        String nts = null;
        for (String line : lines) {
            String lower = line.toLowerCase(Locale.ROOT);
            // Each substring length is the header name plus its colon, e.g. "location:" is 9
            // characters, so the value starts right after the colon.
            if (lower.startsWith("location:")) location = line.substring(9).trim();
            else if (lower.startsWith("server:")) server = line.substring(7).trim();
            else if (lower.startsWith("usn:")) usn = line.substring(4).trim();
            else if (lower.startsWith("nts:")) nts = line.substring(4).trim();
        }

        // A byebye removes the first device with the same USN from the map without telling the
        // callback, and that device can be added again later.
        if ("ssdp:byebye".equalsIgnoreCase(nts)) {
            if (usn != null) {
                for (Map.Entry<String, JaltaTiaDevice> entry : devices.entrySet()) {
                    JaltaTiaDevice dev = entry.getValue();
                    DLNADevice dlnaDev = dev.getDlnaDevice();
                    if (dlnaDev != null && usn.equals(dlnaDev.getUsn())) {
                        devices.remove(entry.getKey());
                        break;
                    }
                }
            }
            return;
        }

        // Messages without a LOCATION header are dropped, since the description URL is the only
        // thing fetched.
        if (location == null || location.isEmpty()) return;
        queueDescriptionFetch(location, sourceAddress, server, usn, callback);
    }

    /**
     * Runs one PortScanner pass over ports for all given networks and blocks until it reports
     * completion or timeoutMs passes, then stops it and waits two more seconds.
     */
    public void scanPorts(List<NetworkInterfaces.NetworkAddress> networks, int timeoutMs,
                          DiscoveryCallback callback) {
        final CountDownLatch latch = new CountDownLatch(1);

        scanner.startScan(networks, ports, new PortScanner.ScanListener() {
            @Override
            public void onPortOpen(String ip, int port) {
                // Open ports found after stop are ignored; otherwise each one is probed directly
                // inside the listener.
                if (!running) return;
                probeHost(ip, port, callback);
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
                callback.onError(getProtocolName(), "IP scan error: " + error);
            }
        });

        try {
            latch.await(timeoutMs, TimeUnit.MILLISECONDS);
            scanner.stopScan();
            Thread.sleep(2000);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Tries the description paths in order on one open port and stops at the first body that
     * parses into a device; a body must contain "device" and one of the MediaRenderer, AVTransport
     * or UPnP markers before parsing is tried.
     */
    public void probeHost(String ip, int port, DiscoveryCallback callback) {
        for (String descPath : DESCRIPTION_PATHS) {
            if (!running) break;
            String url = "http://" + ip + ":" + port + descPath;
            try {
                Request request = new Request.Builder().url(url).build();
                try (Response response = httpClient.newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        String body = response.body().string();
                        if (body.contains("device") &&
                                (body.contains("MediaRenderer") || body.contains("AVTransport") ||
                                 body.contains("UPnP"))) {
                            InetAddress addr = InetAddress.getByName(ip);
                            DLNADevice device = DeviceDescriptionParser.parse(body, url, addr, "IP Scanner", null);
                            // Port-scan hits carry no USN, so the device id is used as the USN,
                            // giving byebye matching and the cache a value to work with.
                            if (device != null && device.getUsn() == null) {
                                device.setUsn(device.getDeviceId());
                            }
                            if (device != null) {
                                String deviceKey = device.getDeviceId();
                                if (!devices.containsKey(deviceKey)) {
                                    JaltaTiaDevice aopDevice = new JaltaTiaDevice(
                                            device.getDeviceId(), device.getFriendlyName(), device.getAddress());
                                    aopDevice.setDlnaDevice(device);
                                    if (devices.putIfAbsent(deviceKey, aopDevice) == null) {
                                        callback.onDeviceFound(aopDevice);
                                    }
                                }
                                // Returns after the first parsed device, even one already known,
                                // so the remaining paths are not requested.
                                return;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Try next path
            }
        }
    }

    /**
     * Only ends the run and stops both scanners; the pool and the multicast lock stay for the
     * run's finally or for release.
     */
    @Override
    public void stop() {
        running = false;
        if (ssdpScanner != null) ssdpScanner.running = false;
        if (scanner != null) scanner.stopScan();
    }

    /**
     * Unlike stop, also shuts down both executors and releases the multicast lock, so a later
     * discover has to create a new pool.
     */
    @Override
    public void release() {
        running = false;
        if (ssdpScanner != null) {
            ssdpScanner.running = false;
            if (ssdpScanner.executor != null && !ssdpScanner.executor.isShutdown()) {
                ssdpScanner.executor.shutdown();
            }
        }
        if (scanner != null) scanner.stopScan();
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        devices.clear();
    }

    /**
     * 清除缓存: forgets the renderers remembered by DlnaDeviceCache.
     */
    @Override
    public String clearCache() {
        registry.clear();
        return getProtocolName();
    }

    /**
     * Tag passed with every callback event this class sends.
     */
    @Override
    public String getProtocolName() {
        return "DLNA";
    }
}
