package app.net.connection

import okhttp3.internal.concurrent.Task

class ConnectionCleanupTask(val pool: RealConnectionPool, name: String) : Task(name, true) {
    /**
     * Returns 0 after closing one connection, the wait until the longest-idle connection reaches
     * the keep-alive, the keep-alive when all are in use, or -1 when the pool is empty.
     */
    override fun runOnce(): Long {
        val now = System.nanoTime()
        var inUseConnectionCount = 0
        var idleConnectionCount = 0
        var longestIdleConnection: RealConnection? = null
        // Starts at MIN_VALUE so the first idle connection always becomes the candidate.
        var longestIdleDurationNs = Long.MIN_VALUE

        for (c in pool.connections) {
            synchronized(c) {
                // A positive allocation count means the connection is in use, so it is never an
                // eviction candidate.
                if (pool.allocationCount(c, now) > 0) {
                    inUseConnectionCount++
                    return@synchronized
                }
                idleConnectionCount++
                val idleDurationNs = now - c.idleAtNs
                if (idleDurationNs > longestIdleDurationNs) {
                    longestIdleDurationNs = idleDurationNs
                    longestIdleConnection = c
                }
            }
        }
        return when {
            // Evict when the longest idle time reaches the keep-alive or idle connections outnumber
            // maxIdleConnections.
            longestIdleDurationNs >= pool.keepAliveDurationNs || idleConnectionCount > pool.maxIdleConnections -> {

                val connection = longestIdleConnection!!
                var shouldCloseSocket = false
                synchronized(connection) {
                    // Recheck under the lock: idleAtNs + duration equals now only if idleAtNs
                    // is unchanged since the scan, so skip it if it gained calls or was reused.
                    if (connection.calls.isNotEmpty() || connection.idleAtNs + longestIdleDurationNs != now) {
                        return@synchronized
                    }
                    connection.noNewExchanges = true
                    pool.connections.remove(connection)
                    shouldCloseSocket = true
                }

                if (shouldCloseSocket) {
                    val socket = connection.socket!!
                    // Close quietly: only checked exceptions are ignored
                    try {
                        // Closed outside the lock so a slow close does not block other threads on
                        // this connection.
                        socket.close()
                    } catch (e: AssertionError) {
                        throw e
                    } catch (e: RuntimeException) {
                        throw e
                    } catch (e: Exception) {
                    }

                    if (pool.connections.isEmpty()) {
                        pool.cleanupQueue.cancelAll()
                    }
                    return 0
                }
                return 0

            }
            idleConnectionCount > 0 -> {

                // For example, a 300 s keep-alive and a connection idle for 120 s give a 180 s
                // wait, in nanoseconds.
                pool.keepAliveDurationNs - longestIdleDurationNs
            }
            inUseConnectionCount > 0 -> {
                pool.keepAliveDurationNs
            }

            else -> {
                -1
            }
        }
    }
}
