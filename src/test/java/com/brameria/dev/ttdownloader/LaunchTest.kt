/*
 * Checks the launch path: the splash screen stores a user id, fills its progress over two seconds
 * and then opens the home screen. It also checks the history button and the stored language.
 * splash waits until the coroutine started in the splash scope has finished, so each test sees the
 * id already stored. SPUtils keeps values between tests, so tests clear or reset the keys they
 * depend on.
 */
package com.brameria.dev.ttdownloader

import android.os.Looper
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.SPUtils
import config.AppSettings
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.job

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val sp get() = SPUtils.getInstance()

    // Starts the launcher activity and waits for its id work.
    private fun splash(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val a = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        // Its one coroutine: the id on Dispatchers.IO, then the timer start on the main thread.
        val job = a.lifecycleScope.coroutineContext.job
        var n = 0
        // Polls up to 400 times at 5 ms, idling the main looper so the main-thread half of the
        // coroutine can run.
        while (job.children.any()) {
            assertTrue(n++ < 400)
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return a
    }

    @Test fun newIdThenTwoSecondsThenMain() {
        sp.remove("key_user_id", true)
        val a = splash()
        // No Play services here, so the advertising-id lookup throws: a random UUID.
        UUID.fromString(sp.getString("key_user_id"))
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(1000))
        // Halfway through the two seconds, the bar is at 1000 / 2000 = 50.
        assertEquals(50, a.binding.progress.progress)
        looper.idleFor(Duration.ofMillis(999))
        // Nothing has started at 1999 ms. The next millisecond starts the home screen and finishes
        // the splash.
        assertNull(shadowOf(a).peekNextStartedActivity())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test fun storedIdIsKept() {
        // The id work leaves a stored id untouched.
        sp.put("key_user_id", "u1", true)
        splash()
        assertEquals("u1", sp.getString("key_user_id"))
    }

    @Test fun homeOpensHistory() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        a.binding.history.performClick()
        assertEquals(HistoryActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test fun storedLanguageAtStart() {
        AppSettings.language = "de"
        // Rerunning the application's onCreate applies the stored language to the default locale
        // and to the resources of later activities.
        RuntimeEnvironment.getApplication().onCreate()
        assertEquals(Locale("de"), Locale.getDefault())
        assertEquals("de", splash().resources.configuration.locales[0].language)
        sp.remove("language") // SPUtils keeps its values from test to test
    }
}
