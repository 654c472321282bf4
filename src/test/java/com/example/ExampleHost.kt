// The start: with no Flutter engine here, this does the host's part. It attaches the plugins and
// sends each line `<channel> <method> [<JSON object>]` of the file named by -Dcalls.
// Run: mvn -B test -Dtest=ExampleHost -Dcalls=<file>
package com.example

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

@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val messenger = BinaryMessenger { channel, call -> println("$channel <- ${call.method}") }
        val binding = FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger)
        HotoneDeveloperKitPlugin().onAttachedToEngine(binding)
        for (line in File(System.getProperty("calls")).readLines().filter { it.isNotBlank() }) {
            val (channel, method, json) = (line.trim().split(" ", limit = 3) + "").take(3)
            // org.json's values, as the Flutter codec delivers them: Int, Long, Double, String, Boolean.
            val map = if (json.isEmpty()) null else JSONObject(json).let { o -> o.keys().asSequence().associateWith(o::get) }
            val replies = messenger.send(channel, MethodCall(method, map))
            println("$method -> ${replies.getOrElse(0) { "no reply" }}")
        }
    }
}
