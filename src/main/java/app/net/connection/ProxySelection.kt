package app.net.connection

import c.a_2
import y4.s
import z4.c_2
import java.net.Proxy

class ProxySelection(
    val routeSelector: RouteSelector,
    val proxy: Proxy?,
    val url: s
) : Function0<List<Proxy>> {
    override fun invoke(): List<Proxy> {
        // An explicit proxy is used alone; otherwise the address's ProxySelector chooses.
        return when (proxy) {
            null -> {
                val proxiesOrNull = url.g()

                // With no host there is nothing to pick a proxy for, so connect directly.
                if (proxiesOrNull.host == null) {
                    return c_2.k(arrayOf(Proxy.NO_PROXY))
                }

                val proxies = routeSelector.address.k.select(proxiesOrNull)
                // A null or empty selector result falls back to NO_PROXY, so the list is never
                // empty.
                if (proxies == null || proxies.isEmpty()) {
                    c_2.k(arrayOf(Proxy.NO_PROXY))
                } else c_2.v(proxies)
            }
            else -> a_2.c(proxy)
        }
    }
}
