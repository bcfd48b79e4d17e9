package app.net.connection

import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import java.util.concurrent.ConcurrentLinkedQueue

/** The connection pool, with the members ConnectionCleanupTask uses. */
class RealConnectionPool(
    /** Keep-alive, in nanoseconds. */
    val keepAliveDurationNs: Long,
    /** The number of idle connections allowed. */
    val maxIdleConnections: Int
) {
    /** The pool's task queue. */
    val cleanupQueue: TaskQueue = TaskRunner.INSTANCE.newQueue()

    /** The pooled connections. */
    val connections = ConcurrentLinkedQueue<RealConnection>()

    /** Returns the number of calls still holding the connection. */
    fun allocationCount(connection: RealConnection, now: Long): Int = connection.calls.size
}
