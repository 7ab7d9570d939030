package app.scan;

import android.content.Context;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import dlna.NetworkInterfaces;
import okhttp3.OkHttpClient;

/**
 * TCP port scan of the hosts of the given networks (a network wider than /24 is scanned as the /24
 * around its address). Connects time out after the client's connect timeout. Runs in the background:
 * open ports, progress and the end are reported to the listener.
 */
public class PortScanner {

    public interface ScanListener {
        void onPortOpen(String ip, int port);

        void onScanProgress(int scannedHosts, int totalHosts);

        void onScanComplete();

        void onError(String error);
    }

    private final OkHttpClient client;
    private volatile boolean running = false;

    public PortScanner(Context context, OkHttpClient client) {
        this.client = client;
    }

    public void startScan(List<NetworkInterfaces.NetworkAddress> networks, int[] ports, ScanListener listener) {
        running = true;
        new Thread(() -> {
            ExecutorService pool = Executors.newFixedThreadPool(32);
            try {
                List<String> hosts = new ArrayList<>();
                for (NetworkInterfaces.NetworkAddress network : networks) {
                    for (String host : hosts(network)) if (!hosts.contains(host)) hosts.add(host);
                }
                AtomicInteger scanned = new AtomicInteger();
                for (String host : hosts) {
                    pool.execute(() -> {
                        for (int port : ports) {
                            if (!running) break;
                            if (isOpen(host, port)) listener.onPortOpen(host, port);
                        }
                        listener.onScanProgress(scanned.incrementAndGet(), hosts.size());
                    });
                }
                pool.shutdown();
                pool.awaitTermination(10, TimeUnit.MINUTES);
            } catch (Exception e) {
                pool.shutdownNow();
                listener.onError(String.valueOf(e.getMessage()));
            }
            running = false;
            listener.onScanComplete();
        }, "port-scan").start();
    }

    public void stopScan() {
        running = false;
    }

    private boolean isOpen(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), client.connectTimeoutMillis());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static List<String> hosts(NetworkInterfaces.NetworkAddress network) throws Exception {
        List<String> hosts = new ArrayList<>();
        byte[] ip = InetAddress.getByName(network.address).getAddress();
        int address = ((ip[0] & 0xff) << 24) | ((ip[1] & 0xff) << 16) | ((ip[2] & 0xff) << 8) | (ip[3] & 0xff);
        int prefix = Math.max(24, network.prefixLength);
        if (prefix >= 31) {
            hosts.add(network.address);
            return hosts;
        }
        int mask = -1 << (32 - prefix);
        int first = (address & mask) + 1;
        int last = (address | ~mask) - 1;
        for (int a = first; a <= last; a++) {
            hosts.add(((a >>> 24) & 0xff) + "." + ((a >>> 16) & 0xff) + "." + ((a >>> 8) & 0xff) + "." + (a & 0xff));
        }
        return hosts;
    }
}
