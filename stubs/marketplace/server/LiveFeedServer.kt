// Stand-in for the marketplace's live feed (a hosted pub/sub service over WebSocket, spoken to by the served
// pusher-java-client): a small server on 127.0.0.1 that speaks the client's protocol (connection established,
// subscribe/unsubscribe, ping/pong) and publishes events to the subscribers of a channel.
package marketplace.server

import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LiveFeedServer(port: Int = 0) : WebSocketServer(InetSocketAddress("127.0.0.1", port)) {
    private val channels = mutableMapOf<String, MutableSet<WebSocket>>()
    private val started = CountDownLatch(1)

    init {
        isReuseAddr = true
        start()
        started.await(10, TimeUnit.SECONDS)
    }

    /** "host:port", the setting quadatro.pusher.host. */
    val hostAndPort: String get() = "127.0.0.1:$port"

    @Synchronized
    fun subscribers(channel: String): Int = channels[channel]?.size ?: 0

    fun publish(channel: String, event: String, data: String) {
        val message = JSONObject().put("event", event).put("channel", channel).put("data", data).toString()
        val sockets = synchronized(this) { channels[channel]?.toList() ?: emptyList() }
        sockets.forEach { if (it.isOpen) it.send(message) }
    }

    override fun onStart() = started.countDown()

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        val established = JSONObject().put("socket_id", "${System.identityHashCode(conn)}.1").put("activity_timeout", 120)
        conn.send(JSONObject().put("event", "pusher:connection_established").put("data", established.toString()).toString())
    }

    override fun onMessage(conn: WebSocket, message: String) {
        val json = JSONObject(message)
        val data = json.opt("data").let { if (it is String) JSONObject(it.ifEmpty { "{}" }) else it as? JSONObject ?: JSONObject() }
        // Client events (names starting client-) fall through and are dropped, while Pusher relays
        // them to the other subscribers of private and presence channels; this server also never
        // sends its own pusher:ping on an idle connection, as Pusher does.
        when (json.optString("event")) {
            "pusher:subscribe" -> {
                val channel = data.getString("channel")
                // Any channel is joined at once, private- and presence- ones too, where Pusher
                // first checks the subscription's auth signature; presence channels also get no
                // member list here.
                synchronized(this) { channels.getOrPut(channel) { mutableSetOf() }.add(conn) }
                conn.send(JSONObject().put("event", "pusher_internal:subscription_succeeded").put("channel", channel).put("data", "{}").toString())
            }
            "pusher:unsubscribe" -> synchronized(this) { channels[data.optString("channel")]?.remove(conn) }
            "pusher:ping" -> conn.send(JSONObject().put("event", "pusher:pong").put("data", "{}").toString())
        }
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {
        synchronized(this) { channels.values.forEach { it.remove(conn) } }
    }

    override fun onError(conn: WebSocket?, ex: Exception) {}
}
