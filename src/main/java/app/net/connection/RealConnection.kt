package app.net.connection

import okhttp3.Handshake
import okhttp3.internal.connection.RealCall
import java.net.Socket

/** A pooled connection, with the members ConnectionCleanupTask and PeerCertificatesProvider use. */
class RealConnection(
    /** The connection's socket. */
    var socket: Socket? = null,
    /** The connection's handshake. */
    var handshake: Handshake? = null
) {
    /** When the connection became idle, in System.nanoTime() terms. */
    var idleAtNs = Long.MAX_VALUE

    /** The calls carried by the connection. */
    val calls = mutableListOf<RealCall>()

    /** True once no new exchanges may use the connection. */
    var noNewExchanges = false
}
