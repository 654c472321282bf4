package com.example.hotone_developer_kit

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HotoneDeveloperKitPluginTest {
    private val messenger = BinaryMessenger { _, _ -> }
    private val binding = FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger)
    private val plugin = HotoneDeveloperKitPlugin().apply { onAttachedToEngine(binding) }
    private val none = listOf<Any>()

    private fun send(method: String, arguments: Any? = null) =
        messenger.send("hotone_developer_kit", MethodCall(method, arguments))

    @Test
    fun gettersGiveBackWhatWasSetAndOnlyTheyAndConversionsReply() {
        send("init")
        assertEquals(none, send("setBpm", mapOf("bpm" to 96)))
        assertEquals(listOf(96), send("getBpm"))
        assertEquals(none, send("setVelocity", mapOf("velocity" to 64)))
        assertEquals(listOf(64), send("getVelocity"))
        val wav = mapOf("pathfile" to "a.wav", "outSampleRate" to 8000.0, "outNumChannels" to 1, "outBitsPerSample" to 8)
        assertEquals(listOf("a.wav"), send("getNormalWav", wav))
        assertEquals(listOf(5000000000L), send("cloConvertSampleRate", mapOf("cloData" to 5000000000L, "sampleRate" to 8000.0)))
        assertEquals(none, send("unknown"))
    }

    @Test(expected = ClassCastException::class)
    fun mistypedArgumentThrows() {
        send("init")
        send("setBpm", mapOf("bpm" to "96"))
    }

    @Test
    fun detachRemovesTheHandler() {
        plugin.onDetachedFromEngine(binding)
        assertEquals(none, send("init"))
    }
}
