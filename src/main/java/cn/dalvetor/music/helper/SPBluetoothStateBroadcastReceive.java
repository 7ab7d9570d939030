/*
 * Pauses the shared audio player when a Bluetooth device's link disconnects, but only if it is
 * playing.
 */
package cn.dalvetor.music.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 Broadcast receive bluetooth disconnect message to pause play music
 */
public class SPBluetoothStateBroadcastReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        BluetoothDevice device = intent
                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        switch (action) {
            // Pausing through SPAudioPlayer.pause, not the raw player, also saves the book
            // position and posts the Paused state.
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                //disconnect device
                if (SPAudioPlayer.getInstance(context).player.isPlaying())
                    SPAudioPlayer.getInstance(context).pause();
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                break;
        }
    }
}
