package app.net.connection

import c.f_2
import app.net.connection.e_2
import y4.a_2
import y4.d_2
import y4.f0_2
import y4.o_2
import java.net.InetSocketAddress
import java.net.Proxy

class RouteSelector(
    val address: a_2,
    val routeDatabase: f_2,
    call: e_2,
    val eventListener: o_2
) {
    val call: d_2 = call

    /* State for negotiating the next proxy to use. */
    var proxies: List<Proxy> = emptyList()
    var nextProxyIndex: Int = 0

    /* State for negotiating the next socket address to use. */
    var inetSocketAddresses = emptyList<InetSocketAddress>()

    /* State for negotiating failed routes */
    val postponedRoutes: MutableList<f0_2> = mutableListOf()

    /**
     * True while untried proxies remain or postponed routes are waiting.
     */
    fun hasNextRoute() = nextProxyIndex < proxies.size || postponedRoutes.isNotEmpty()

    class RouteGroup(routes: ArrayList<f0_2>) {
        val routes: List<f0_2> = routes
        var nextSocketIndex = 0

        // Stays true until nextSocketIndex reaches routes.size.
        fun hasNext() = nextSocketIndex < routes.size
    }

    init {
        val url = address.a
        // The proxy list is built once, at construction.
        this.proxies = ProxySelection(this, address.j, url)()
        this.nextProxyIndex = 0
    }
}
