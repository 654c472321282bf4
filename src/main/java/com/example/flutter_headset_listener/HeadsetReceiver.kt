/*
 * Turns system broadcasts about wired headset plugging and Bluetooth adapter or connection changes
 * into HeadsetState values passed to the listener. Other actions and unhandled states produce no
 * callback.
 */
package com.example.flutter_headset_listener

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class HeadsetReceiver(private val listener: (HeadsetState) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        when (intent.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // With no extras, state is null and nothing fires. The adapter switching off is
                // reported as a disconnect.
                val state = intent.extras?.getInt(BluetoothAdapter.EXTRA_STATE)
                if (state == BluetoothAdapter.STATE_OFF) {
                    listener(HeadsetState.BTDisconnected)
                }
            }
            Intent.ACTION_HEADSET_PLUG -> {
                // A missing extra defaults to 0, so it reports Unplugged. Other values are
                // ignored.
                val state = intent.getIntExtra("state", 0)
                when (state) {
                    0 -> listener(HeadsetState.Unplugged)
                    1 -> listener(HeadsetState.Plugged)
                }
            }

            BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED ->{
                // Transitional states fall through with no callback.
                val state = intent.extras?.getInt(BluetoothAdapter.EXTRA_CONNECTION_STATE)
                when (state) {
                    BluetoothAdapter.STATE_CONNECTED -> listener(HeadsetState.BTConnected)
                    BluetoothAdapter.STATE_DISCONNECTED -> listener(HeadsetState.BTDisconnected)
                }
            }
        }
    }
}
