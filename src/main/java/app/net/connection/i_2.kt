package app.net.connection

import okhttp3.Handshake
import okhttp3.internal.connection.RealCall
import java.net.Socket

/** A pooled connection, with the members ConnectionCleanupTask and PeerCertificatesProvider use. */
class i_2(
    /** The connection's socket. */
    var c: Socket? = null,
    /** The connection's handshake. */
    var d_4: Handshake? = null
) {
    /** When the connection became idle, in System.nanoTime() terms. */
    var p = Long.MAX_VALUE

    /** The calls carried by the connection. */
    val o = mutableListOf<RealCall>()

    /** True once no new exchanges may use the connection. */
    var i = false
}
