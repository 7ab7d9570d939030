/*
 * Connects SsdpScanner events to a DlnaDiscovery run: while the run is active, replies go to the
 * owner's handleSsdpResponse, and if the search ends with no devices, or fails, the owner's port
 * scan runs with half the timeout. Only onScanFinished counts down the latch that
 * discoverOnLocalNetworks waits on.
 */
package com.ralbebex.jaltatia.discovery.protocol;

import com.ralbebex.jaltatia.discovery.DiscoveryProtocol.DiscoveryCallback;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import dlna.NetworkInterfaces;
import app.scan.SsdpScanner;

class DlnaSsdpListener implements SsdpScanner.SsdpListener {

        private final DiscoveryCallback callback;
        private final List<NetworkInterfaces.NetworkAddress> networks;
        private final int timeoutMs;
        private final CountDownLatch latch;
    private final DlnaDiscovery owner;

        public DlnaSsdpListener(DlnaDiscovery owner, DiscoveryCallback callback,
                             List<NetworkInterfaces.NetworkAddress> networks,
                             int timeoutMs, CountDownLatch latch) {
            this.owner = owner;
            this.callback = callback;
            this.networks = networks;
            this.timeoutMs = timeoutMs;
            this.latch = latch;
        }

        @Override
        public void onSsdpResponse(String response, InetAddress sourceAddress) {
            if (!owner.running) return;
            owner.handleSsdpResponse(response, sourceAddress, callback);
        }

        @Override
        public void onScanStarted() {
        }

        @Override
        public void onScanFinished() {
            if (owner.devices.isEmpty() && owner.running) {
                // Blocks the reporting thread through the whole fallback scan; example: timeoutMs
                // 8000 gives a 4000 ms scan wait plus the two-second pause before the latch is
                // released.
                owner.scanPorts(networks, timeoutMs / 2, callback);
            }
            latch.countDown();
        }

        @Override
        public void onError(String error) {
            if (owner.running) {
                // The latch is not counted down here, so the waiting thread stays until timeoutMs
                // passes.
                owner.scanPorts(networks, timeoutMs / 2, callback);
            }
        }
    }
