/*
 * Exercises the telemetry pieces through their public hooks: a crash hub that passes an uncaught
 * exception to registered handlers, a prefixed preferences store, token fallback, string
 * serialization, session and origin payloads, and a layout watcher that holds a report until the
 * first layout. Several tests observe output through listen(), which hooks the shared report
 * dispatcher, so any report dispatched after that call lands in the returned list. The layout test
 * registers the watcher with both the tracker and the activity monitor before driving the
 * activity, because the watcher later detaches itself from both.
 */
package app.telemetry

import android.app.Activity
import android.os.Looper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    /**
     * The listener is added to the singleton and never removed here, so callers should only rely
     * on what arrives after they call it.
     */
    private fun listen(): MutableList<Any?> {
        val got = ArrayList<Any?>()
        ReportDispatcher.getInstance().listeners.add(DataListener { got.add(it) })
        return got
    }

    @Test fun crashReachesEveryHandlerThenThePreviousDefault() {
        val original = Thread.getDefaultUncaughtExceptionHandler()
        val seen = ArrayList<String>()
        try {
            Thread.setDefaultUncaughtExceptionHandler { _, _ -> seen.add("previous") }
            // Creating the hub puts it in place as the default handler, so the call below reaches
            // the hub; the hub keeps the lambda set just above as the previous handler.
            val hub = ExceptionHandlerHub()
            val failing = Thread.UncaughtExceptionHandler { _, _ -> throw IllegalStateException() }
            val a = Thread.UncaughtExceptionHandler { _, e -> seen.add("a:" + e.message) }
            val b = Thread.UncaughtExceptionHandler { _, e -> seen.add("b:" + e.message) }
            // The failing handler is registered too, and its exception must not stop a and b. The
            // handlers are map keys, so their order is not fixed, which is why the first two
            // entries are compared as a set.
            hub.handlers[failing] = null; hub.handlers[a] = null; hub.handlers[b] = null
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), RuntimeException("x"))
            assertEquals(setOf("a:x", "b:x"), seen.take(2).toSet())
            // The previous default runs exactly once, after every registered handler.
            assertEquals(listOf("previous"), seen.drop(2))
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original)
        }
    }

    @Test fun prefsUsePrefixAndFallBackToDefaults() {
        PrefsStore.putInt("n", 5); PrefsStore.putLong("l", 6L); PrefsStore.putString("s", "v")
        // Reading the raw preferences file shows that the store writes each key with a fixed
        // prefix in front of it.
        val sp = RuntimeEnvironment.getApplication().getSharedPreferences("FLURRY_SHARED_PREFERENCES", 0)
        assertEquals(5, sp.getInt("com.flurry.sdk.n", 0))
        assertEquals(6L, PrefsStore.getLong("l", 0L))
        assertEquals("v", PrefsStore.getString("s", null))
        assertEquals(7, PrefsStore.getInt("s", 7)) // stored as a string: read fails, default returned
        // After removal the key is absent, so the default 9 comes back instead of the stored 5.
        PrefsStore.remove("n")
        assertEquals(9, PrefsStore.getInt("n", 9))
    }

    @Test fun tokenFallsBackOnceAndSticks() {
        val holder = TokenHolder()
        holder.fallbackToken = "fb"
        assertEquals("fb", holder.resolveToken())
        // The first resolve fixed the token, so a later fallback value is ignored.
        holder.fallbackToken = "other"
        assertEquals("fb", holder.resolveToken())
    }

    @Test fun stringSerializerRoundTripAndNull() {
        val out = ByteArrayOutputStream()
        StringSerializer().writeTo("hello", out)
        assertEquals("hello", StringSerializer().readFrom(ByteArrayInputStream(out.toByteArray())))
        val empty = ByteArrayOutputStream()
        // A null string writes no bytes, and reading an empty stream yields an empty string rather
        // than null, so null does not survive a round trip.
        StringSerializer().writeTo(null, empty)
        assertEquals(0, empty.size())
        assertEquals("", StringSerializer().readFrom(ByteArrayInputStream(empty.toByteArray())))
    }

    @Test fun sessionJsonHasEndTimeOnlyWhenNotBeforeStart() {
        // With the second and third arguments both 100, the end time is kept because equal values
        // count as not before the start. In the next check, 99 against 100 drops the key.
        val ok = SessionInfoPayload(1L, 100L, 100L, 2)
        val json = ok.toJson()
        assertEquals(1L, json.getLong("fl.session.id"))
        assertEquals(100L, json.getLong("fl.session.elapsed.end.time"))
        assertEquals(2, json.getInt("fl.session.id.current.state"))
        assertFalse(SessionInfoPayload(1L, 100L, 99L, 2).toJson().has("fl.session.elapsed.end.time"))
        assertEquals(MessageType.SESSION_INFO, SessionInfoMessage(ok).type)
        assertEquals(MessageType.ANALYTICS_EVENT, AnalyticsEventMessage(TimedEvent("e", null)).type)
    }

    @Test fun layoutWatcherRecordsThenUnregistersAndSendsPendingReport() {
        val got = listen()
        val tracker = StartupTracker()
        val watcher = LayoutWatcher(tracker)
        tracker.layoutWatcher = watcher
        val monitor = ActivityMonitor.getInstance()
        synchronized(monitor.callbacks) { monitor.callbacks.add(watcher) }
        // Asked to report before any layout, the tracker only sets pendingReport and dispatches
        // nothing.
        tracker.sendReport()
        assertTrue(tracker.pendingReport); assertTrue(got.isEmpty())

        val controller = Robolectric.buildActivity(Activity::class.java).create().start().resume()
        val activity = controller.get()
        // Resume records its three metrics straight away, before any layout happens.
        watcher.onResumed(activity)
        assertEquals(setOf("fl.resume.time", "fl.resume.runtime.memory", "fl.resume.system.memory"), tracker.metrics.keys)
        // awaitLayout hooks the decor view's layout pass. Making the activity visible and idling
        // the main looper is what runs that pass.
        watcher.awaitLayout(activity)
        controller.visible()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(tracker.metrics.keys.containsAll(listOf("fl.layout.time", "fl.layout.runtime.memory", "fl.layout.system.memory")))
        assertFalse(monitor.callbacks.contains(watcher))
        assertNull(tracker.layoutWatcher)
        assertFalse(tracker.pendingReport)
        // The held report goes out once and carries the same metrics map, which now holds both the
        // resume and the layout entries.
        assertEquals(listOf(tracker.metrics), got)
        tracker.metrics.clear()
        activity.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        assertTrue(tracker.metrics.isEmpty()) // only the first layout is recorded
    }

    @Test fun registryReportersStayApartAndOriginReportReachesDispatcher() {
        val registry = ComponentRegistry()
        // Main-thread components report side 0 and network components report side 1, so the two
        // groups stay apart.
        assertEquals(listOf(0, 0, 0), listOf(registry.mainJobs.side, registry.mainThread.side, registry.mainTimers.side))
        assertEquals(listOf(1, 1, 1), listOf(registry.netJobs.side, registry.netThread.side, registry.netTimers.side))
        val got = listen()
        // The origin version is folded into the params under its own key, and the report carries
        // kind 1.
        registry.measure.onData(OriginInfo(mapOf("campaign" to "spring"), "3"))
        val report = got.single() as PayloadReport
        assertEquals(1, report.kind)
        assertEquals(mapOf("campaign" to "spring", "fl.origin.attribute.version" to "3"), (report.payload as OriginAttributesPayload).params)
        // Eleven params plus the version key make 12, which is over the limit, so the params are
        // replaced by a single key carrying that count as a string.
        registry.measure.onData(OriginInfo((1..11).associate { "p$it" to "v" }, "3"))
        assertEquals(mapOf("fl.parameter.limit.exceeded" to "12"), ((got.last() as PayloadReport).payload as OriginAttributesPayload).params)
    }
}
