package app.net.connection

import okhttp3.internal.concurrent.TaskQueue
import okhttp3.internal.concurrent.TaskRunner
import java.util.concurrent.ConcurrentLinkedQueue

/** The connection pool, with the members ConnectionCleanupTask uses. */
class k_2(
    /** Keep-alive, in nanoseconds. */
    val a: Long,
    /** The number of idle connections allowed. */
    val e: Int
) {
    /** The pool's task queue. */
    val b: TaskQueue = TaskRunner.INSTANCE.newQueue()

    /** The pooled connections. */
    val d = ConcurrentLinkedQueue<i_2>()

    /** Returns the number of calls still holding the connection. */
    fun b(connection: i_2, now: Long): Int = connection.o.size
}
