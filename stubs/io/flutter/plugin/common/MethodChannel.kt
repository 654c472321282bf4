// Stands in for the Flutter engine's messenger and method channels; values pass without a codec.
package io.flutter.plugin.common

class MethodCall(val method: String, val arguments: Any?)

data object NotImplemented

/** [toDart] gets what a plugin sends with invokeMethod. */
class BinaryMessenger(internal val toDart: (channel: String, call: MethodCall) -> Unit) {
    internal val handlers = HashMap<String, MethodChannel.MethodCallHandler>()

    /** A call from the Dart side; gives back the handler's replies. */
    fun send(channel: String, call: MethodCall): List<Any?> {
        val replies = ArrayList<Any?>()
        handlers[channel]?.onMethodCall(call, object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add(result) }
            override fun notImplemented() { replies.add(NotImplemented) }
        })
        return replies
    }
}

class MethodChannel(private val messenger: BinaryMessenger, private val name: String) {
    interface MethodCallHandler { fun onMethodCall(call: MethodCall, result: Result) }
    interface Result { fun success(result: Any?); fun notImplemented() }

    fun setMethodCallHandler(handler: MethodCallHandler?) {
        if (handler == null) messenger.handlers.remove(name) else messenger.handlers[name] = handler
    }

    fun invokeMethod(method: String, arguments: Any?) = messenger.toDart(name, MethodCall(method, arguments))
}
