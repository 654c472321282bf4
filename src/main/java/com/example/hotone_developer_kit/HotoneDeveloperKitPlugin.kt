/*
 * Exposes a DrumEngine to Dart over the "hotone_developer_kit" method channel. Once attached, each
 * call is dispatched by name, its map arguments are cast to the expected types, and the engine is
 * called. Most calls answer null; getters and conversions return the engine's value, and unknown
 * names answer notImplemented. The engine is created only by "init", so every other engine call
 * needs "init" first, or reading the lateinit drumEngine throws.
 */
package com.example.hotone_developer_kit

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class HotoneDeveloperKitPlugin : FlutterPlugin, MethodCallHandler {
  private lateinit var channel: MethodChannel
    private lateinit var drumEngine : DrumEngine
    /**
     * Kept so that "init", which may arrive much later, can reach the application context.
     */
    private lateinit var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        this.flutterPluginBinding = flutterPluginBinding
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "hotone_developer_kit")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when(call.method) {
            "init"->{
                // A repeated "init" replaces the engine with a fresh instance; the previous one is
                // no longer referenced here.
                drumEngine = DrumEngine()
                drumEngine.init(flutterPluginBinding.applicationContext)
                result.success(null)
            }
            "play"->{
                // Each cast throws if the key is absent or the value has another type. For
                // example, a missing isLoop yields null, and null as Boolean fails.
                val isLoop = (call.arguments as Map<*, *>)["isLoop"] as Boolean
                drumEngine.playDrum(isLoop)
                result.success(null)
            }
            "stop"->{
                    drumEngine.stopDrum()
                    result.success(null)
            }
            "pause"->{
                    drumEngine.pauseDrum()
                    result.success(null)
            }
            "getNormalWav"->{
                val arguments = call.arguments as Map<*, *>
                val pathFile = arguments["pathfile"] as String
                // The rate must come from Dart as a double; an integer such as 44100 arrives as an
                // Int and fails this cast.
                val outSampleRate = arguments["outSampleRate"] as Double
                val outNumChannels = arguments["outNumChannels"] as Int
                val outBitsPerSample = arguments["outBitsPerSample"] as Int
               val data =  drumEngine.getNormalWav(pathFile,outSampleRate,outNumChannels,outBitsPerSample)
                // The engine's output is converted to a String before it is returned to Dart.
                result.success(String(data))
            }
            "setBpm"->{
                val bpm = (call.arguments as Map<*, *>)["bpm"] as Int
                drumEngine.setBpm(bpm)
                result.success(null)
            }
            "getBpm"-> {
                val bpm = drumEngine.getBpm()
                result.success(bpm)
            }
            "setVelocity"->{
                val velocity = (call.arguments as Map<*, *>)["velocity"] as Int
                drumEngine.setVelocity(velocity)
                result.success(null)
            }
            "getVelocity"->{
                val velocity = drumEngine.getVelocity()
                result.success(velocity)
            }
            "openMidiFilePath"->{
                val path = (call.arguments as Map<*, *>)["path"] as String
                drumEngine.openMidiFilePath(path)
                result.success(null)
            }
            "initWithWaveDicPathJson"->{
                val path = (call.arguments as Map<*, *>)["path"] as String
                drumEngine.initWithWaveDicPathJson(path)
                result.success(null)
            }
            "cloConvertSampleRate"->{
                val arguments = call.arguments as Map<*, *>
                val cloData = arguments["cloData"] as Long
                val sampleRate = arguments["sampleRate"] as Double
                // Unlike most calls here, the engine's conversion result is returned to Dart
                // directly.
                result.success(drumEngine.cloConvertSampleRate(cloData,sampleRate))
            }
            "namConvertCloData"->{
                val arguments = call.arguments as Map<*, *>
                val inputFile = arguments["inputFile"] as String
                val outputFile = arguments["outputFile"] as String
                val namFile = arguments["namfile"] as String
                val cloData = arguments["cloData"] as Long
                val sizePtr = arguments["sizePtr"] as Long
                // Both file paths, the nam file and the two Long values are passed through
                // unchanged; the call answers null.
                drumEngine.namConvertCloData(inputFile,outputFile,namFile,cloData,sizePtr)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the call handler is cleared; the engine instance is not released here.
        channel.setMethodCallHandler(null)
    }
}
