/*
 * Tests the connection layer built on OkHttp types: idle-connection cleanup in RealConnectionPool,
 * proxy choice and route exhaustion in RouteSelector, and reading peer certificates from a
 * connection's TLS handshake. Connections wrap unconnected Socket objects whose idle time is faked
 * by backdating idleAtNs, so no network is used. Cleanup is driven by calling runOnce directly and
 * checking the delay it returns.
 */
package app.net.connection

import okhttp3.*
import okhttp3.internal.connection.RealCall
import okhttp3.internal.connection.RouteDatabase
import org.junit.Assert.*
import org.junit.Test
import java.net.*
import java.security.cert.CertificateFactory
import java.util.Base64
import javax.net.SocketFactory

class ConnectionTest {
    /**
     * One second in nanoseconds, the unit of idleAtNs and of keep-alive durations.
     */
    private val s = 1_000_000_000L
    private val client = OkHttpClient()

    /**
     * A call that is never executed. It only serves as work attached to a connection or as the
     * call a RouteSelector belongs to.
     */
    private fun call(host: String) =
        RealCall(client, Request.Builder().url("http://$host/").build(), false)

    /**
     * Fakes a connection that went idle idleNs ago by setting idleAtNs that far before now, then
     * adds it directly to the pool's list.
     */
    private fun conn(pool: RealConnectionPool, idleNs: Long) =
        RealConnection(Socket()).also { it.idleAtNs = System.nanoTime() - idleNs; pool.connections.add(it) }

    @Test fun cleanupEvicts() {
        // A keep-alive of one second and up to five idle connections.
        val pool = RealConnectionPool(s, 5)
        val old = conn(pool, 2 * s)
        val fresh = conn(pool, 0)
        val task = ConnectionCleanupTask(pool, "cleanup")
        pool.cleanupQueue.schedule(task, 3600 * s)
        // old has been idle for twice the keep-alive, so it must be closed and barred from new
        // exchanges while fresh stays. The test expects 0 back and the task still scheduled.
        assertEquals(0, task.runOnce())
        assertTrue(old.socket!!.isClosed && old.noNewExchanges)
        assertEquals(listOf(fresh), pool.connections.toList())
        assertEquals(listOf(task), pool.cleanupQueue.scheduledTasks)
        // Over the idle count it goes before its keep-alive; an empty pool cancels its queue.
        val pool0 = RealConnectionPool(s, 0)
        val one = conn(pool0, 0)
        val task0 = ConnectionCleanupTask(pool0, "c")
        pool0.cleanupQueue.schedule(task0, 3600 * s)
        assertEquals(0, task0.runOnce())
        assertTrue(one.socket!!.isClosed && pool0.connections.isEmpty() && pool0.cleanupQueue.scheduledTasks.isEmpty())
    }

    @Test fun cleanupWaits() {
        // An hour of keep-alive, so the connection below idle for one minute is far from expiry.
        val pool = RealConnectionPool(3600 * s, 5)
        val task = ConnectionCleanupTask(pool, "cleanup")
        // With no connections at all, runOnce is expected to return -1.
        assertEquals(-1, task.runOnce())
        // Idle for two hours but carrying a call, so it counts as in use and is not evicted.
        val busy = conn(pool, 7200 * s).also { it.calls.add(call("a.test")) }
        // With only a busy connection, the next check is expected one full keep-alive away.
        assertEquals(pool.keepAliveDurationNs, task.runOnce())
        conn(pool, 60 * s)
        // The second connection went idle 60 s ago, so it expires in 3600 - 60 = 3540 s. The 1 s
        // delta allows for time passing during the test.
        assertEquals(3540.0, task.runOnce().toDouble() / s, 1.0)
        assertFalse(busy.socket!!.isClosed)
        assertEquals(2, pool.connections.size)
    }

    @Test fun proxies() {
        // An unresolved address, so building the proxy does no DNS lookup.
        val http = Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("p", 8080))
        // Builds a RouteSelector for host:80 with an optional explicit proxy and a ProxySelector
        // that always answers with picked.
        fun select(proxy: Proxy?, host: String, picked: List<Proxy>?): RouteSelector {
            val selector = object : ProxySelector() {
                override fun select(uri: URI) = picked
                override fun connectFailed(uri: URI, sa: SocketAddress, e: java.io.IOException) {}
            }
            val address = Address(host, 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null,
                null, okhttp3.Authenticator.NONE, proxy, listOf(Protocol.HTTP_1_1),
                listOf(ConnectionSpec.CLEARTEXT), selector)
            return RouteSelector(address, RouteDatabase(), call(host), EventListener.NONE)
        }
        // An explicit proxy on the Address is used even when the selector would pick a direct
        // route.
        assertEquals(listOf(http), select(http, "a.test", listOf(Proxy.NO_PROXY)).proxies)
        assertEquals(listOf(http), select(null, "a.test", listOf(http)).proxies)
        // An empty answer from the selector falls back to a direct connection.
        assertEquals(listOf(Proxy.NO_PROXY), select(null, "a.test", listOf()).proxies)
        // java.net.URI finds no host in a name with "_".
        val rs = select(null, "a_b.test", listOf(http))
        assertEquals(listOf(Proxy.NO_PROXY), rs.proxies)
        // The single proxy has not been tried yet, so a route remains.
        assertTrue(rs.hasNextRoute())
        // Moving the index past the only proxy leaves nothing to try.
        rs.nextProxyIndex = 1
        assertFalse(rs.hasNextRoute())
        // A postponed route still counts as a next route, even with the proxies used up.
        rs.postponedRoutes.add(Route(rs.address, http, InetSocketAddress(0)))
        assertTrue(rs.hasNextRoute())
    }

    @Test fun peerCertificates() {
        // A self-signed Ed25519 certificate made with openssl.
        val der = Base64.getDecoder().decode(
            "MIHUMIGHAhQT0RI4jmcOgpEp2ojStz5pTzb3izAFBgMrZXAwDDEKMAgGA1UEAwwBdDAgFw0yNjEyMTMwMTMw" +
            "MjRaGA8yMTI2MTExOTAxMzAyNFowDDEKMAgGA1UEAwwBdDAqMAUGAytlcAMhAABwbuxKkoo2AhmDgWQ87Wae" +
            "QJKWn12yEmZReRghTSI1MAUGAytlcANBAH3TxMssJ3/GEegCkZgCIV72W3UyiV/cNcpbxdkYZC8Jj/EfSwY0" +
            "SxACL98ufHIsNqgTVLZNoMON0LNjd+8w6AI=")
        val cert = CertificateFactory.getInstance("X.509").generateCertificate(der.inputStream())
        // A TLS 1.3 handshake with the parsed certificate as the only peer certificate and no
        // local ones.
        val handshake = Handshake.get(TlsVersion.TLS_1_3, CipherSuite.TLS_AES_128_GCM_SHA256,
            listOf(cert), listOf())
        // Invoking the provider on a connection holding that handshake is expected to return its
        // peer certificates unchanged.
        assertEquals(listOf(cert), PeerCertificatesProvider(RealConnection(handshake = handshake))())
    }
}
