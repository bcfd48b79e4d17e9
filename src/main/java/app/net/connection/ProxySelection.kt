/*
 * Works out the proxy list for a URL: an explicit proxy is used alone, otherwise the address's
 * ProxySelector is asked, and a URL without a host or a null or empty answer falls back to a
 * single direct connection.
 */
package app.net.connection

import okhttp3.HttpUrl
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList
import java.net.Proxy

class ProxySelection(
    val routeSelector: RouteSelector,
    val proxy: Proxy?,
    val url: HttpUrl
) : Function0<List<Proxy>> {
    override fun invoke(): List<Proxy> {
        return when (proxy) {
            null -> {
                val proxiesOrNull = url.toUri()

                if (proxiesOrNull.host == null) {
                    return immutableListOf(Proxy.NO_PROXY)
                }

                val proxies = routeSelector.address.proxySelector.select(proxiesOrNull)
                if (proxies == null || proxies.isEmpty()) {
                    immutableListOf(Proxy.NO_PROXY)
                } else proxies.toImmutableList()
            }
            else -> listOf(proxy)
        }
    }
}
