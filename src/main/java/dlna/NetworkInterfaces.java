package dlna;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The IPv4 networks to scan. The setting "cast.interfaces" (a system property, comma-separated addresses,
 * each a single host) replaces the device's interfaces; runs and tests set it to 127.0.0.1.
 */
public class NetworkInterfaces {

    public static class NetworkAddress {
        public boolean up;
        public boolean loopback;
        public String address;
        public int prefixLength;

        @Override
        public String toString() {
            return address + "/" + prefixLength + (up ? " up" : " down") + (loopback ? " loopback" : "");
        }
    }

    public static List<NetworkAddress> getAddresses(Context context) {
        List<NetworkAddress> result = new ArrayList<>();
        String setting = System.getProperty("cast.interfaces");
        try {
            if (setting != null) {
                for (String host : setting.split(",")) {
                    if (host.trim().isEmpty()) continue;
                    NetworkAddress address = new NetworkAddress();
                    address.address = host.trim();
                    address.prefixLength = 32;
                    address.up = true;
                    address.loopback = InetAddress.getByName(address.address).isLoopbackAddress();
                    result.add(address);
                }
                return result;
            }
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InterfaceAddress ia : nif.getInterfaceAddresses()) {
                    if (!(ia.getAddress() instanceof Inet4Address)) continue;
                    NetworkAddress address = new NetworkAddress();
                    address.address = ia.getAddress().getHostAddress();
                    address.prefixLength = ia.getNetworkPrefixLength();
                    address.up = nif.isUp();
                    address.loopback = nif.isLoopback();
                    if (address.up && !address.loopback) result.add(address);
                }
            }
        } catch (Exception e) {
            // no usable interface: the caller reports 无网络连接
        }
        return result;
    }
}
