/*
 * General helpers: coroutine plumbing (latest-value collection, reusable cancellable
 * continuations, exception routing, resuming dispatched tasks, collection that separates upstream
 * and downstream failures), ARGB color blending in linear light, collection-to-array copies,
 * segment lookup in an okio SegmentedByteString, a blocking HTTP POST, and ShapeAttrs, which hands
 * out ShapeRelativeLayoutAttrs constants. The functions do not call one another, apart from the
 * color helpers and toObjectArray's use of EMPTY_ARRAY. They keep no shared mutable state between
 * calls. The suppressions let the code reach kotlinx.coroutines internals and do the unchecked
 * array casts.
 */
@file:Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "EXPOSED_PARAMETER_TYPE",
    "EXPOSED_FUNCTION_RETURN_TYPE",
    "EXPOSED_PROPERTY_TYPE",
    "UNCHECKED_CAST"
)

package app.util

import attrs.ShapeRelativeLayoutAttrs
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.MODE_CANCELLABLE
import kotlinx.coroutines.MODE_CANCELLABLE_REUSABLE
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlowTransformLatest
import kotlinx.coroutines.flow.internal.NopCollector
import kotlinx.coroutines.handleCoroutineExceptionImpl
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.Symbol
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.updateUndispatchedCompletion
import lifecycle.Releasable
import model.AttributeValue
import okio.SegmentedByteString
import provider.ColorAttrsProvider
import shape.ShapeAttrsProvider
import style.AttrsProvider
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext

var unset = -1

/**
 * Zero-length, so toObjectArray can hand this one instance to every caller; no caller can write
 * into it.
 */
val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

val NO_DECISION = Symbol("NO_DECISION")

/**
 * With no pending cause, a failure from close() propagates as is. With a cause, a close failure is
 * attached to the cause as suppressed, so the cause stays the primary error. A null closeable does
 * nothing.
 */
fun closeFinally(closeable: Closeable?, cause: Throwable?) {
    if (closeable != null) {
        if (cause == null) {
            closeable.close()
        } else {
            try {
                closeable.close()
            } catch (th: Throwable) {
                cause.addSuppressed(th)
            }
        }
    }
}

/**
 * Runs block for each value of flow; when a newer value arrives while block is still running, the
 * transform-latest operator cancels the running block and starts it for the new value. Returns
 * once the flow completes and the last block has finished.
 */
suspend fun <T> collectOn(
    flow: Flow<T>,
    block: suspend (T) -> Unit) {
    // The action's Unit result is emitted so the transform has a FlowCollector shape; the emitted
    // values are discarded by NopCollector.
    val producer: suspend FlowCollector<Unit>.(T) -> Unit = { value -> emit(block(value)) }
    val mode = BufferOverflow.SUSPEND
    // Fusing with capacity 0 removes the default buffer between the transform and the collector,
    // so each emit hands over directly.
    ChannelFlowTransformLatest(producer, flow, EmptyCoroutineContext, Channel.BUFFERED, mode)
        .fuse(capacity = 0, onBufferOverflow = mode)
        .collect(NopCollector)
}

// Blends two ARGB colors; the color channels are mixed in linear space.
fun interpolateColor(f: Float, startColor: Int, endColor: Int): Int {
    // Equal inputs skip the decode and encode round trip, which could change a channel by one step
    // through rounding.
    if (startColor == endColor) {
        return startColor
    }
    // Alpha stays as a plain 0..1 fraction and is never linearized; only the RGB channels go
    // through the transfer curve.
    val alpha0 = ((startColor shr 24) and 0xFF) / 255.0f
    val startR = srgbToLinear(((startColor shr 16) and 0xFF) / 255.0f)
    val startG = srgbToLinear(((startColor shr 8) and 0xFF) / 255.0f)
    val startB = srgbToLinear((startColor and 0xFF) / 255.0f)
    val endR = srgbToLinear(((endColor shr 16) and 0xFF) / 255.0f)
    val endG = srgbToLinear(((endColor shr 8) and 0xFF) / 255.0f)
    val endB = srgbToLinear((endColor and 0xFF) / 255.0f)
    val alpha = ColorMath.lerp(((endColor shr 24) and 0xFF) / 255.0f, alpha0, f, alpha0)
    val red = ColorMath.lerp(endR, startR, f, startR)
    val green = ColorMath.lerp(endG, startG, f, startG)
    val blue = ColorMath.lerp(endB, startB, f, startB)
    // Channels go back to sRGB before being scaled to 0..255 and rounded.
    val r = linearToSrgb(red) * 255.0f
    val g = linearToSrgb(green) * 255.0f
    val b = linearToSrgb(blue) * 255.0f
    // Alpha lands in the top byte, so an opaque result is a negative Int, as usual for packed
    // ARGB.
    return (Math.round(alpha * 255.0f) shl 24) or
            (Math.round(r) shl 16) or
            (Math.round(g) shl 8) or
            Math.round(b)
}

/**
 * sRGB decode for a channel in 0..1: a linear segment at or below the threshold and a power curve
 * above it.
 */
fun srgbToLinear(x: Float): Float {
    return if (x <= 0.04045f) x / 12.92f
    else Math.pow(((x + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
}

/**
 * Inverse of srgbToLinear, with the same split into a linear segment and a power curve.
 */
fun linearToSrgb(x: Float): Float {
    return if (x <= 0.0031308f) x * 12.92f
    else (Math.pow(x.toDouble(), 0.4166666567325592) * 1.0549999475479126 -
            0.054999999701976776).toFloat()
}

/**
 * Reuses a cancellable continuation cached on a DispatchedContinuation when possible, to avoid an
 * allocation per suspension. Otherwise it creates a fresh one.
 */
fun <T> cancellableFor(continuation: Continuation<T>): CancellableContinuationImpl<T> {
    if (continuation is DispatchedContinuation<T>) {
        var cancellable = continuation.claimReusableCancellableContinuation()
        // A claimed instance whose state cannot be reset is dropped, and a new reusable one is
        // built in its place.
        if (cancellable === null || !cancellable.resetStateReusable()) {
            cancellable = null
        }
        return cancellable ?: CancellableContinuationImpl(continuation, MODE_CANCELLABLE_REUSABLE)
    }
    // Only DispatchedContinuation can hold a reusable instance, so any other continuation gets a
    // plain cancellable one.
    return CancellableContinuationImpl(continuation, MODE_CANCELLABLE)
}

/**
 * Routes an uncaught coroutine exception to the context's CoroutineExceptionHandler. With no
 * handler, or if the handler throws, it falls back to handleCoroutineExceptionImpl.
 */
fun handleUncaught(context: CoroutineContext, exception: Throwable) {
    try {
        val handler = context[CoroutineExceptionHandler]
        if (handler != null) {
            handler.handleException(context, exception)
            return
        }
    } catch (handlerException: Throwable) {
        var cause = exception
        // If the handler just rethrew the same exception, it is passed on unwrapped rather than
        // suppressed inside itself.
        if (cause !== handlerException) {
            val wrapped = RuntimeException(
                "Exception while trying to handle coroutine exception",
                handlerException)
            wrapped.addSuppressed(cause)
            cause = wrapped
        }
        handleCoroutineExceptionImpl(context, cause)
        return
    }
    handleCoroutineExceptionImpl(context, exception)
}

fun <T> createLazy(mode: Int, initializer: () -> T): Lazy<T> {
    // 0 stands for a missing mode; 1..3 select the thread-safety strategy
    if (mode == 0) {
        throw NullPointerException()
    }
    // Shifting by one maps mode 1 to SYNCHRONIZED, 2 to PUBLICATION and 3 to an unsynchronized
    // lazy. Any other nonzero mode throws NoWhenBranchMatchedException.
    return when (mode - 1) {
        0 -> lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)
        1 -> lazy(LazyThreadSafetyMode.PUBLICATION, initializer)
        2 -> UnsafeLazyImpl(initializer)
        else -> throw NoWhenBranchMatchedException()
    }
}

fun <T> synchronizedLazy(initializer: () -> T): Lazy<T> =
    lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

/**
 * Takes the task state once and resumes with a failure or success built from it. When
 * resumeUndispatched is true, continuation must be a DispatchedContinuation.
 */
fun <R> resumeFromOutcome(
    outcome: DispatchedTask<R>,
    continuation: Continuation<R>,
    resumeUndispatched: Boolean) {
    // The state is taken once, and both the exception check and the success value read that same
    // snapshot.
    val state = outcome.takeState()
    val exception = outcome.getExceptionalResult(state)
    val result: Result<R>
    if (exception != null) {
        result = Result.failure(exception)
    } else {
        result = Result.success(outcome.getSuccessfulResult<R>(state))
    }
    if (resumeUndispatched) {
        val uCont = continuation as DispatchedContinuation<R>
        val delegate = uCont.continuation
        val context = delegate.context
        // Installs the delegate context's thread-context elements for the duration of the direct
        // resume; oldValue is what must be restored afterwards.
        val oldValue = updateThreadContext(context, uCont.countOrElement)
        // When elements were installed, the delegate may return a completion that takes over
        // restoring them later. clearThreadContext() returning true means the restore must happen
        // here.
        val undispatched =
            if (oldValue !== NO_THREAD_ELEMENTS) delegate.updateUndispatchedCompletion(context, oldValue)
            else null
        try {
            uCont.continuation.resumeWith(result)
        } finally {
            // Runs in finally, so the thread's previous context comes back even when resumeWith
            // throws.
            if (undispatched === null || undispatched.clearThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    } else {
        continuation.resumeWith(result)
    }
}

/**
 * Returns the index of the segment holding byte i. It searches the directory's cumulative end
 * offsets for i + 1. Example with offsets [3, 7, 10]: i = 5 gives target 6. mid 1 (7) sets high to
 * 0, mid 0 (3) sets low to 1, the loop ends and segment 1 is returned. i = 6 hits 7 exactly and
 * also returns 1.
 */
fun binarySearchSegment(segments: SegmentedByteString, i: Int): Int {
    val target = i + 1
    val length = segments.segments.size
    val directory = segments.directory
    var high = length - 1
    var low = 0
    while (true) {
        val mid: Int
        if (low <= high) {
            mid = (low + high) ushr 1
            val midVal = directory[mid]
            if (midVal < target) {
                low = mid + 1
                continue
            }
            if (midVal > target) {
                high = mid - 1
                continue
            }
        } else {
            // A miss is encoded as -(low) - 1, and the inv() below turns it back into low, the
            // first segment whose end exceeds the target.
            mid = -low - 1
        }
        return if (mid < 0) mid.inv() else mid
    }
}

/**
 * The reported size is only an allocation hint: the iterator may yield more or fewer elements, and
 * the array grows or is trimmed to match.
 */
fun toObjectArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        return EMPTY_ARRAY
    }
    val iterator = collection.iterator()
    // The collection claimed elements but its iterator has none, so the shared empty array is
    // returned.
    if (!iterator.hasNext()) {
        return EMPTY_ARRAY
    }
    var result: Array<Any?> = arrayOfNulls(size)
    var index = 0
    while (true) {
        val count = index + 1
        result[index] = iterator.next()
        if (count >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            // Grows by about 1.5x, for example count 4 gives (13 ushr 1) = 6. If count * 3 + 1
            // wraps so the result is not larger than count, the size is capped, and a full capped
            // array throws OutOfMemoryError.
            var newSize = (count * 3 + 1) ushr 1
            if (newSize <= count) {
                val MAX = 2147483645
                if (count >= MAX) {
                    throw OutOfMemoryError()
                }
                newSize = MAX
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // The iterator ran out before the array filled, so the array is trimmed to the count
            // actually written.
            return result.copyOf(count)
        }
        index = count
    }
}

/**
 * Sends body as a raw octet-stream POST and returns the response bytes. Returns null for any
 * status other than 200, or when the request throws.
 */
fun postBytes(urlString: String, body: ByteArray): ByteArray? {
    var response: ByteArray? = null
    var url: URL? = null
    var connection: HttpURLConnection? = null
    try {
        url = URL(urlString)
    } catch (e: Throwable) {
    }
    try {
        if ("https".equals(url!!.protocol.lowercase())) {}
        connection = url.openConnection() as HttpURLConnection
        connection.setRequestProperty("Content-Type", "application/octet-stream")
        // Timeouts in milliseconds: 10 s to connect, 5 s per read.
        connection.connectTimeout = 10000
        connection.readTimeout = 5000
        connection.doOutput = true
        connection.requestMethod = "POST"
        val outputStream = connection.outputStream
        outputStream.write(body)
        outputStream.flush()
        outputStream.close()
        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            val inputStream = connection.inputStream
            val stream = ByteArrayOutputStream()
            // Copies the response in 1024-byte chunks until read returns -1 at end of stream.
            val buffer = ByteArray(1024)
            while (true) {
                val read = inputStream.read(buffer, 0, 1024)
                if (read == -1) {
                    break
                }
                stream.write(buffer, 0, read)
            }
            inputStream.close()
            response = stream.toByteArray()
        }
    } catch (e: Throwable) {
    } finally {
        // Runs on every path once the connection exists, including the error and non-200 paths.
        connection?.disconnect()
    }
    return response
}

/**
 * Follows the Collection.toArray(T[]) contract. It fills array in place when it is large enough
 * and marks the slot after the last element with null. Otherwise it returns a new array of the
 * same component type.
 */
fun <T> toTypedArray(collection: Collection<T>, array: Array<T?>): Array<T?> {
    val size = collection.size
    if (size == 0) {
        // An empty collection still nulls slot 0, so a caller scanning for the terminator sees
        // zero elements.
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }
    var result: Array<T?>
    if (size > array.size) {
        // Reflection allocates an array of array's runtime component type, so the result keeps the
        // caller's element type.
        result = java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T?>
    } else {
        result = array
    }
    var index = 0
    while (true) {
        val count = index + 1
        result[index] = iterator.next()
        if (count >= result.size) {
            if (!iterator.hasNext()) {
                return result
            }
            var newSize = (count * 3 + 1) ushr 1
            if (newSize <= count) {
                if (count >= 2147483645) {
                    throw OutOfMemoryError()
                }
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // Filling in place leaves a null terminator right after the last element, and the
            // caller's own array is returned.
            if (result === array) {
                array[count] = null
                return array
            }
            // A newly allocated or grown array is trimmed to the elements written.
            return result.copyOf(count)
        }
        index = count
    }
}

@OptIn(InternalCoroutinesApi::class)
suspend fun <T> collectSafe(
    flow: Flow<T>, collector: FlowCollector<T>): Throwable? {
    var fromDownstream: Throwable? = null
    val exception: Throwable
    try {
        // The wrapper records exceptions thrown by the downstream collector so they can be told
        // apart from upstream failures.
        flow.collect(object : FlowCollector<T> {
            override suspend fun emit(value: T) {
                try {
                    collector.emit(value)
                } catch (e: Throwable) {
                    fromDownstream = e
                    throw e
                }
            }
        })
        return null
    } catch (e: Throwable) {
        exception = e
    }
    val downstreamError = fromDownstream
    // Example: collector throws E, so exception equals fromDownstream and E is rethrown at the
    // end. If upstream instead throws U while collector never failed, U is returned.
    if (!(downstreamError != null && downstreamError == exception)) {
        val job = coroutineContext[Job]
        var cancelled = false
        // A failure equal to the job's own cancellation cause is plain cancellation and is
        // rethrown unchanged.
        if (job != null && job.isCancelled) {
            val cause = job.getCancellationException()
            cancelled = cause != null && cause == exception
        }
        if (!cancelled) {
            if (downstreamError == null) {
                return exception
            }
            // When downstream failed and upstream reports cancellation, the downstream error is
            // thrown with the cancellation suppressed on it.
            if (exception is CancellationException) {
                downstreamError.addSuppressed(exception)
                throw downstreamError
            }
            exception.addSuppressed(downstreamError)
            throw exception
        }
    }
    throw exception
}

/**
 * Rejects zero and negative levels; any value of 1 or more passes.
 */
fun checkParallelism(i: Int) {
    if (i < 1) {
        throw IllegalArgumentException("Expected positive parallelism level, but got $i")
    }
}

/**
 * Implements the attribute provider interfaces by returning, for each shape attribute, the
 * matching ShapeRelativeLayoutAttrs constant. It holds no state: get always returns null, setValue
 * ignores its arguments, and release does nothing.
 */
class ShapeAttrs : ShapeAttrsProvider, ColorAttrsProvider, Releasable, AttrsProvider {
    override val shadowOffsetX: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_shadowOffsetX
    override val strokeDashSize: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeDashSize
    override val radiusInBottomRight: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_radiusInBottomRight
    override val strokeFocusedColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeFocusedColor
    override val solidGradientType: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidGradientType
    override val strokePressedColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokePressedColor
    override val strokeDisabledColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeDisabledColor
    override val solidGradientCenterY: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidGradientCenterY
    override val shadowOffsetY: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_shadowOffsetY
    override val strokeGradientCenterColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeGradientCenterColor
    override val solidGradientRadius: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidGradientRadius
    override val solidSelectedColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidSelectedColor
    override val solidGradientEndColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidGradientEndColor
    override val height: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_height
    override val solidPressedColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidPressedColor
    override val radius: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_radius
    override val strokeSize: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeSize
    override val ringInnerRadiusRatio: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_ringInnerRadiusRatio
    override val strokeGradientColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeGradientColor
    override val shadowColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_shadowColor
    override val solidGradientCenterX: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidGradientCenterX
    override val strokeGradientOrientation: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeGradientOrientation
    override val strokeSelectedColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeSelectedColor
    override val solidColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidColor
    override val solidGradientStartColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidGradientStartColor
    override val solidGradientOrientation: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidGradientOrientation
    override val solidGradientCenterColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidGradientCenterColor
    override fun get(key: String): AttributeValue? = null
    override fun setValue(key: String, value: AttributeValue) {}
    override val strokeDashGap: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeDashGap
    override val ringInnerRadiusSize: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_ringInnerRadiusSize
    override val radiusInTopRight: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_radiusInTopRight
    override val radiusInTopLeft: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_radiusInTopLeft
    override val shadowSize: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_shadowSize
    override val type: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_type
    override val solidFocusedColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidFocusedColor
    override val width: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_width
    override val ringThicknessSize: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_ringThicknessSize
    override val lineGravity: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_lineGravity
    override fun release() {
    }
    override val solidDisabledColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_solidDisabledColor
    override val strokeGradientStartColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeGradientStartColor
    override val radiusInBottomLeft: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_radiusInBottomLeft
    override val ringThicknessRatio: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_ringThicknessRatio
    override val strokeColor: Int
        get() = ShapeRelativeLayoutAttrs.ShapeRelativeLayout_shape_strokeColor
}
