/*
 * Names the states the plugin reports to Dart by their constant names.
 */
package com.example.flutter_headset_listener

enum class HeadsetState { Plugged, Unplugged, BTConnected, BTDisconnected }
