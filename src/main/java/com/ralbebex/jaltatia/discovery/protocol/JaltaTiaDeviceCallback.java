/*
 * Turns a JaltaTiaClient device-info reply for one scanned IP into a JaltaTiaDevice and adds it to
 * the owner's devices map, reporting it through the callback when its id is new in this run.
 */
package com.ralbebex.jaltatia.discovery.protocol;

import com.ralbebex.jaltatia.discovery.DiscoveryProtocol.DiscoveryCallback;
import com.ralbebex.jaltatia.model.JaltaTiaDevice;
import com.ralbebex.jaltatia.protocol.JaltaTiaClient;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;

class JaltaTiaDeviceCallback implements JaltaTiaClient.DeviceInfoCallback {

        private final String ip;
        private final DiscoveryCallback callback;
        private final CountDownLatch latch;
    private final JaltaTiaDiscovery owner;

        public JaltaTiaDeviceCallback(JaltaTiaDiscovery owner, String ip, DiscoveryCallback callback, CountDownLatch latch) {
            this.owner = owner;
            this.ip = ip;
            this.callback = callback;
            this.latch = latch;
        }

        @Override
        public void onSuccess(JaltaTiaClient.DeviceInfo info) {
            // Replies that arrive after stop, or that carry no info, are dropped.
            if (!owner.running || info == null) return;

            try {
                String deviceId = "jaltatia_" + ip.replace(".", "_");
                JaltaTiaDevice device = new JaltaTiaDevice(
                        deviceId, info.name, InetAddress.getByName(ip));
                device.setDeviceInfo(info);

                if (!owner.devices.containsKey(deviceId)) {
                    owner.devices.put(deviceId, device);
                    callback.onDeviceFound(device);
                    // The latch is shared with scanHosts and has a count of one, so the first new
                    // device ends that wait.
                    latch.countDown();
                }
            } catch (Exception e) {
                // ignore
            }
        }

        @Override
        public void onError(Exception e) {
            // Probably not an JaltaTia device
        }
    }
