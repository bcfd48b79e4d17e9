/*
 * Holds the state for walking through the routes of one Address. The init block fills proxies
 * through ProxySelection when the object is built, nextProxyIndex marks the next proxy to try, and
 * postponedRoutes keeps routes set aside after failures.
 */
package app.net.connection

import okhttp3.internal.connection.RouteDatabase
import okhttp3.internal.connection.RealCall
import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route
import java.net.InetSocketAddress
import java.net.Proxy

class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    call: RealCall,
    val eventListener: EventListener
) {
    val call: Call = call

    /* State for negotiating the next proxy to use. */
    var proxies: List<Proxy> = emptyList()
    var nextProxyIndex: Int = 0

    /* State for negotiating the next socket address to use. */
    var inetSocketAddresses = emptyList<InetSocketAddress>()

    /* State for negotiating failed routes */
    val postponedRoutes: MutableList<Route> = mutableListOf()

    /**
     * True while an untried proxy remains or a postponed route waits; with two proxies and
     * nextProxyIndex 2, only postponed routes keep it true.
     */
    fun hasNextRoute() = nextProxyIndex < proxies.size || postponedRoutes.isNotEmpty()

    class RouteGroup(routes: ArrayList<Route>) {
        val routes: List<Route> = routes
        var nextSocketIndex = 0

        fun hasNext() = nextSocketIndex < routes.size
    }

    init {
        val url = address.url
        this.proxies = ProxySelection(this, address.proxy, url)()
        this.nextProxyIndex = 0
    }
}
