/*
 * Checks a set of low-level helpers one at a time: sRGB color mixing, closing with a cause, flow
 * collection, lazy creation, copying collections into arrays, segment lookup, an HTTP byte post,
 * uncaught coroutine exceptions, continuation resumption and the ShapeAttrs index table. The
 * file-level suppression lets the tests reach internal declarations of the coroutine library, such
 * as DispatchedContinuation. The only shared state is the posting test's local server and the
 * uncaught test's thread handler, and each is stopped or restored in a finally block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util

import attrs.ShapeRelativeLayoutAttrs
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.internal.DispatchedContinuation
import okio.SegmentedByteString
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.Closeable
import java.io.IOException
import java.net.InetSocketAddress
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class ShapeAttrsTest {
    @Test fun colors() {
        // NaN would make the float path give 0.
        assertEquals(0x12345678, interpolateColor(Float.NaN, 0x12345678, 0x12345678))
        // Mixed in linear light: 0x89, not 0x40.
        assertEquals(0x60898989, interpolateColor(0.25f, 0x80000000.toInt(), 0x00FFFFFF))
        // Zero tolerance pins the sRGB boundary: 0.04045 still takes the linear segment and is
        // divided by 12.92. The same holds in the other direction for 0.0031308, which is
        // multiplied by 12.92.
        assertEquals(0.04045f / 12.92f, srgbToLinear(0.04045f), 0f)
        // 0.5 and 0.214 map to each other within 0.001, which checks the power segment in both
        // directions.
        assertEquals(0.214f, srgbToLinear(0.5f), 0.001f)
        assertEquals(0.0031308f * 12.92f, linearToSrgb(0.0031308f), 0f)
        assertEquals(0.5f, linearToSrgb(0.214f), 0.001f)
    }

    @Test fun closing() {
        val failing = Closeable { throw IOException("close") }
        // With no pending cause, the close failure is thrown as it is.
        assertThrows(IOException::class.java) { closeFinally(failing, null) }
        val cause = IllegalStateException()
        // With a cause, the close failure is attached to it as a suppressed exception and nothing
        // is thrown.
        closeFinally(failing, cause)
        assertEquals("close", cause.suppressed.single().message)
    }

    @Test fun flows() = runBlocking {
        val done = mutableListOf<Int>()
        // Only the last value finishes its block. Each new value cancels the delay still running
        // for the one before it, so 1 is never added.
        collectOn(flowOf(1, 2)) { delay(50); done += it }
        assertEquals(listOf(2), done)
        // collectSafe returns null when the flow completes. An exception raised upstream is
        // returned rather than thrown.
        assertNull(collectSafe(flowOf(1), FlowCollector {}))
        val e = IOException()
        assertSame(e, collectSafe(flow<Int> { throw e }, FlowCollector {}))
        // An exception thrown by the collector itself is not caught, and the same instance
        // escapes.
        val thrown = runCatching { collectSafe(flowOf(1), FlowCollector { throw e }) }
        assertSame(e, thrown.exceptionOrNull())
    }

    @Test fun lazies() {
        // Mode 0 fails with a null pointer and mode 4 fails with an unmatched when, so neither
        // mode creates a lazy.
        assertThrows(NullPointerException::class.java) { createLazy(0) { 1 } }
        assertThrows(NoWhenBranchMatchedException::class.java) { createLazy(4) { 1 } }
        var n = 0
        val lazy = synchronizedLazy { ++n }
        // The initializer runs once, so two reads both give 1.
        assertEquals(listOf(1, 1), List(2) { lazy.value })
    }

    /**
     * Builds a collection whose declared size disagrees with what its iterator yields, to show
     * which of the two the array helpers follow.
     */
    private fun lying(size: Int, vararg items: Int) = object : AbstractCollection<Int>() {
        override val size = size
        override fun iterator() = items.iterator()
    }

    @Test fun arrays() {
        // toObjectArray follows the iterator. Size 2 with five items gives five elements, size 5
        // with two items gives two, and an empty iterator gives the shared EMPTY_ARRAY.
        assertArrayEquals(arrayOf(1, 2, 3, 4, 5), toObjectArray(lying(2, 1, 2, 3, 4, 5)))
        assertArrayEquals(arrayOf(1, 2), toObjectArray(lying(5, 1, 2)))
        assertSame(EMPTY_ARRAY, toObjectArray(lying(3)))
        val given = arrayOf<Int?>(9, 9, 9, 9)
        // An array that is large enough is filled in place and returned. The slot after the last
        // item is set to null, and the later slots keep their 9.
        assertSame(given, toTypedArray(lying(3, 7), given))
        assertArrayEquals(arrayOf(7, null, 9, 9), given)
        // An array that is too small is replaced by a new one of the same component type, grown to
        // hold all five items.
        val made = toTypedArray(lying(3, 1, 2, 3, 4, 5), arrayOfNulls<Int>(1))
        assertEquals(Array<Int>::class.java, made.javaClass)
        assertArrayEquals(arrayOf(1, 2, 3, 4, 5), made)
        assertArrayEquals(arrayOf(1), toTypedArray(lying(3, 1), arrayOfNulls<Int>(1)))
    }

    @Test fun segments() {
        // Segments of 3 and 4 bytes end at offsets 3 and 7. Offset 2 lies in segment 0, and offset
        // 3, the boundary, starts segment 1.
        val bytes = SegmentedByteString(arrayOf(ByteArray(3), ByteArray(4)), intArrayOf(3, 7, 0, 0))
        assertEquals(0, binarySearchSegment(bytes, 2))
        assertEquals(1, binarySearchSegment(bytes, 3))
    }

    @Test fun posting() {
        // Port 0 binds a free port. The handler echoes the request body back, with status 200 only
        // for /ok.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val body = ex.requestBody.readBytes()
            val status = if (ex.requestURI.path == "/ok") 200 else 404
            ex.sendResponseHeaders(status, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}/"
            assertArrayEquals(byteArrayOf(1, 2), postBytes(base + "ok", byteArrayOf(1, 2)))
            // A non-200 status yields null instead of a body.
            assertNull(postBytes(base + "no", byteArrayOf(1)))
        } finally {
            server.stop(0)
        }
    }

    @Test fun uncaught() {
        assertThrows(IllegalArgumentException::class.java) { checkParallelism(0) }
        val thread = Thread.currentThread()
        val saved = thread.uncaughtExceptionHandler
        val seen = mutableListOf<Throwable>()
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, t -> seen += t }
        val e = IOException()
        val failure = IllegalStateException()
        try {
            handleUncaught(CoroutineExceptionHandler { _, t -> seen += t }, e)
            // When the handler itself throws, the thread's uncaught handler receives a new
            // exception whose cause is that failure and which carries the original as suppressed.
            // The first call reaches only the coroutine handler, so seen ends up with two entries.
            handleUncaught(CoroutineExceptionHandler { _, _ -> throw failure }, e)
        } finally {
            thread.uncaughtExceptionHandler = saved
        }
        assertEquals(2, seen.size)
        assertSame(e, seen[0])
        assertSame(failure, seen[1].cause)
        assertSame(e, seen[1].suppressed[0])
    }

    @Test fun continuations() {
        val got = mutableListOf<Result<Int>>()
        val sink = Continuation<Int>(EmptyCoroutineContext) { got += it }
        // A plain continuation gives resume mode 1, and a dispatched one gives mode 2.
        assertEquals(1, cancellableFor(sink).resumeMode)
        val dispatched = DispatchedContinuation(Dispatchers.Unconfined, sink)
        assertEquals(2, cancellableFor(dispatched).resumeMode)
        val e = IOException()
        val done = CancellableContinuationImpl(sink, 1).apply { resumeWith(Result.success(7)) }
        // The finished continuation's outcome, a value or an exception, is passed on to the
        // target. got receives each outcome exactly once and in order.
        resumeFromOutcome(done, sink, false)
        val failed = CancellableContinuationImpl(sink, 1).apply { resumeWith(Result.failure(e)) }
        resumeFromOutcome(failed, dispatched, true)
        assertEquals(listOf(Result.success(7), Result.failure<Int>(e)), got)
    }

    @Test fun shapeAttrs() {
        val getters = ShapeAttrs::class.java.declaredMethods
            .filter { it.name.startsWith("get") && it.parameterCount == 0 }
        assertEquals(42, getters.size)
        for (g in getters) {
            // A getter named getXy maps to the field ShapeRelativeLayout_shape_xy, and its value
            // must equal that field's index. The assertion message names the field.
            val name = "ShapeRelativeLayout_shape_" + g.name[3].lowercase() + g.name.substring(4)
            val index = ShapeRelativeLayoutAttrs::class.java.getField(name).getInt(null)
            assertEquals(name, index, g.invoke(ShapeAttrs()))
        }
    }
}
