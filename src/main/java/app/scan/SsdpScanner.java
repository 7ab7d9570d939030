package app.scan;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SSDP search: one M-SEARCH for MediaRenderers to 239.255.255.250:1900, then every reply until the
 * timeout is handed to the listener.
 */
public class SsdpScanner {

    public interface SsdpListener {
        void onSsdpResponse(String response, InetAddress sourceAddress);

        void onScanStarted();

        void onScanFinished();

        void onError(String error);
    }

    public volatile boolean running = false;
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    public void startSearch(int timeoutMs, SsdpListener listener) {
        running = true;
        executor.execute(() -> {
            listener.onScanStarted();
            String search = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 3\r\n"
                    + "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n";
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(500);
                byte[] data = search.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("239.255.255.250"), 1900));
                long end = System.currentTimeMillis() + timeoutMs;
                byte[] buffer = new byte[4096];
                while (running && System.currentTimeMillis() < end) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                        listener.onSsdpResponse(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8), packet.getAddress());
                    } catch (SocketTimeoutException ignored) {
                    }
                }
            } catch (Exception e) {
                running = false;
                listener.onError(String.valueOf(e.getMessage()));
                return;
            }
            running = false;
            listener.onScanFinished();
        });
    }
}
