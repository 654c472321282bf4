// Stands in for the Flutter engine's messenger and method channels. No codec: calls and replies
// travel as Kotlin values between the plugins and the Dart side (the host).
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)

/** [toDart] gets what a plugin sends with invokeMethod. */
class BinaryMessenger(internal val toDart: (channel: String, call: MethodCall) -> Unit) {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** A call from the Dart side; gives back what the handler passed to success, if anything. */
    fun send(channel: String, call: MethodCall): List<Any?> {
        val replies = ArrayList<Any?>()
        handlers[channel]?.onMethodCall(call, object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
        })
        return replies
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface MethodCallHandler { fun onMethodCall(call: MethodCall, result: Result) }
    interface Result { fun success(result: Any?) }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.handlers.remove(name) else messenger.handlers[name] = handler
    }

    fun invokeMethod(method: String, arguments: Any?) = messenger.toDart(name, MethodCall(method, arguments))
}
