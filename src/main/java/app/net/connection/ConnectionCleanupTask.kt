package app.net.connection

import okhttp3.internal.concurrent.Task
import app.net.connection.i_2
import app.net.connection.k_2

class ConnectionCleanupTask(val pool: k_2, name: String) : Task(name, true) {
    /**
     * Returns 0 after closing one connection, the wait until the longest-idle connection reaches
     * pool.a, pool.a when all are in use, or -1 when the pool is empty.
     */
    override fun runOnce(): Long {
        val now = System.nanoTime()
        var inUseConnectionCount = 0
        var idleConnectionCount = 0
        var longestIdleConnection: i_2? = null
        // Starts at MIN_VALUE so the first idle connection always becomes the candidate.
        var longestIdleDurationNs = Long.MIN_VALUE

        for (c in pool.d) {
            synchronized(c) {
                // A positive count from pool.b means the connection is in use, so it is never an
                // eviction candidate.
                if (pool.b(c, now) > 0) {
                    inUseConnectionCount++
                    return@synchronized
                }
                idleConnectionCount++
                val idleDurationNs = now - c.p
                if (idleDurationNs > longestIdleDurationNs) {
                    longestIdleDurationNs = idleDurationNs
                    longestIdleConnection = c
                }
            }
        }
        return when {
            // Evict when the longest idle time reaches pool.a or idle connections outnumber
            // pool.e.
            longestIdleDurationNs >= pool.a || idleConnectionCount > pool.e -> {

                val connection = longestIdleConnection!!
                var shouldCloseSocket = false
                synchronized(connection) {
                    // Recheck under the lock: p + duration equals now only if p is unchanged since
                    // the scan, so skip it if it gained calls or was reused.
                    if (connection.o.isNotEmpty() || connection.p + longestIdleDurationNs != now) {
                        return@synchronized
                    }
                    connection.i = true
                    pool.d.remove(connection)
                    shouldCloseSocket = true
                }

                if (shouldCloseSocket) {
                    val socket = connection.c!!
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

                    if (pool.d.isEmpty()) {
                        pool.b.cancelAll()
                    }
                    return 0
                }
                return 0

            }
            idleConnectionCount > 0 -> {

                // For example, pool.a of 300 s and a connection idle for 120 s gives a 180 s wait,
                // in nanoseconds.
                pool.a - longestIdleDurationNs
            }
            inUseConnectionCount > 0 -> {
                pool.a
            }

            else -> {
                -1
            }
        }
    }
}
