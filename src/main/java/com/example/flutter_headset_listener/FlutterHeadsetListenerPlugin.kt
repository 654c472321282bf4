/*
 * Registers one broadcast receiver on the application context for wired headset plugging and for
 * Bluetooth adapter and connection changes, and forwards each state it reports to Dart as a
 * no-argument method call. onDetachedFromEngine unregisters that same receiver, so it needs
 * onAttachedToEngine to have run first.
 */
package com.example.flutter_headset_listener

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class FlutterHeadsetListenerPlugin : FlutterPlugin {
    private lateinit var receiver: HeadsetReceiver

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val channel = MethodChannel(binding.binaryMessenger, "flutter_headset_listener")
        // Dart receives the enum constant's name as the method, so renaming a HeadsetState
        // constant changes the calls Dart sees.
        receiver = HeadsetReceiver { state -> channel.invokeMethod(state.name, null) }
        val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)
        binding.applicationContext.registerReceiver(receiver, filter)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Because receiver is lateinit, calling this before onAttachedToEngine throws
        // UninitializedPropertyAccessException.
        binding.applicationContext.unregisterReceiver(receiver)
    }
}
