/*
 * Two Robolectric tests drive the plugins through the stub messenger. One test sends calls on
 * hotone_developer_kit and checks each reply list. The other sends broadcasts and checks the
 * method names collected in toDart. Both use one binding whose messenger records plugin-to-Dart
 * calls, and both check that detaching stops any further traffic.
 */
package com.example

import android.bluetooth.BluetoothAdapter.*
import android.content.Intent
import android.content.Intent.ACTION_HEADSET_PLUG
import android.os.Looper
import com.example.flutter_headset_listener.FlutterHeadsetListenerPlugin
import com.example.hotone_developer_kit.HotoneDeveloperKitPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.NotImplemented
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PluginsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance for each test, so this list starts empty in every test.
     */
    private val toDart = ArrayList<String>()
    private val binding = FlutterPluginBinding(context, BinaryMessenger { _, call -> toDart += call.method })
    /**
     * A call answered with success(null) gives a one-element list holding null.
     */
    private val done = listOf(null)

    /**
     * Returns the replies; the list is empty when no handler is set on the channel.
     */
    private fun send(method: String, arguments: Any? = null) =
        binding.binaryMessenger.send("hotone_developer_kit", MethodCall(method, arguments))

    @Test
    fun drumCallsReplyUntilDetach() {
        val plugin = HotoneDeveloperKitPlugin().apply { onAttachedToEngine(binding) }
        assertEquals(done, send("init"))
        assertEquals(done, send("setBpm", mapOf("bpm" to 96)))
        assertEquals(listOf(96), send("getBpm"))
        assertEquals(done, send("setVelocity", mapOf("velocity" to 64)))
        assertEquals(listOf(64), send("getVelocity"))
        val wav = mapOf("pathfile" to "a.wav", "outSampleRate" to 8000.0, "outNumChannels" to 1, "outBitsPerSample" to 8)
        assertEquals(listOf("a.wav"), send("getNormalWav", wav))
        // 5000000000 is beyond the Int range, so this checks that a Long passes through without
        // narrowing.
        assertEquals(listOf(5000000000L), send("cloConvertSampleRate", mapOf("cloData" to 5000000000L, "sampleRate" to 8000.0)))
        assertEquals(listOf(NotImplemented), send("unknown"))
        // The exception propagates out of send, because the stub messenger does not catch it.
        assertThrows(ClassCastException::class.java) { send("setBpm", mapOf("bpm" to "96")) }
        plugin.onDetachedFromEngine(binding)
        // After detaching, the test expects no handler on the channel, so the call gets no reply.
        assertEquals(listOf<Any>(), send("getBpm"))
    }

    private fun broadcast(action: String, extra: String, value: Int) {
        context.sendBroadcast(Intent(action).putExtra(extra, value))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun headsetStatesReachTheDartSideUntilDetach() {
        val plugin = FlutterHeadsetListenerPlugin().apply { onAttachedToEngine(binding) }
        broadcast(ACTION_HEADSET_PLUG, "state", 1)
        broadcast(ACTION_HEADSET_PLUG, "state", 0)
        broadcast(ACTION_STATE_CHANGED, EXTRA_STATE, STATE_OFF)
        broadcast(ACTION_STATE_CHANGED, EXTRA_STATE, STATE_ON)
        // The five Bluetooth broadcasts are expected to add only three names in total, so some of
        // these states are expected to send nothing.
        for (state in listOf(STATE_CONNECTED, STATE_CONNECTING, STATE_DISCONNECTED)) {
            broadcast(ACTION_CONNECTION_STATE_CHANGED, EXTRA_CONNECTION_STATE, state)
        }
        plugin.onDetachedFromEngine(binding)
        // Sent after detaching; the assertion requires that this plug event is not recorded.
        broadcast(ACTION_HEADSET_PLUG, "state", 1)
        assertEquals(listOf("Plugged", "Unplugged", "BTDisconnected", "BTConnected", "BTDisconnected"), toDart)
    }
}
