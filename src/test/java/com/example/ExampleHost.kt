// The start: does the Flutter engine's part for each line of the file named by -Dcalls (see README).
package com.example

import android.content.Intent
import android.os.Looper
import com.example.flutter_headset_listener.FlutterHeadsetListenerPlugin
import com.example.hotone_developer_kit.HotoneDeveloperKitPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import java.io.File
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // Prints each plugin-to-Dart call, for example "flutter_headset_listener <- Plugged";
        // calls from this host go through send instead.
        val messenger = BinaryMessenger { channel, call -> println("$channel <- ${call.method}") }
        val binding = FlutterPluginBinding(context, messenger)
        HotoneDeveloperKitPlugin().onAttachedToEngine(binding)
        FlutterHeadsetListenerPlugin().onAttachedToEngine(binding)
        // File(null) throws when -Dcalls is not set; blank lines are skipped.
        for (line in File(System.getProperty("calls")).readLines().filter { it.isNotBlank() }) {
            // Appending "" lets a two-word line such as "hotone_developer_kit getBpm" destructure
            // with an empty json part, but a one-word line still fails here.
            val (channel, method, json) = (line.trim().split(" ", limit = 3) + "").take(3)
            // Top-level JSON keys become the argument map, with values as org.json parses them,
            // such as Integer, Double or String.
            val map = if (json.isEmpty()) null else JSONObject(json).let { o -> o.keys().asSequence().associateWith(o::get) }
            if (channel == "broadcast") {
                // Every extra is cast to Int, so a broadcast line with a non-integer value throws
                // ClassCastException.
                context.sendBroadcast(Intent(method).apply { map?.forEach { (k, v) -> putExtra(k, v as Int) } })
                // Idling the main looper delivers the queued broadcast now, so the receiver's
                // output prints before the next line runs.
                shadowOf(Looper.getMainLooper()).idle()
            } else {
                val replies = messenger.send(channel, MethodCall(method, map))
                // An empty reply list, which happens when no handler is set on that channel,
                // prints "no reply"; only the first reply is shown.
                println("$method -> ${replies.getOrElse(0) { "no reply" }}")
            }
        }
    }
}
