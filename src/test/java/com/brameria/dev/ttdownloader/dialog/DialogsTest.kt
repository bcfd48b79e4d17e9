/*
 * Shows each of the app's XPopup dialogs over a MainActivity and drives it by clicks, checking
 * texts, visibilities, callbacks and whether the popup is still attached. show builds the popup
 * through XPopup.Builder and shows it. click advances the main looper 400 ms after each click, so
 * delayed work such as dismissal runs. shown tells whether the popup view sits directly under the
 * content frame.
 */
package com.brameria.dev.ttdownloader.dialog

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.brameria.dev.ttdownloader.MainActivity
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.adapter.LanguageAdapter
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import config.AppSettings
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun <T : BasePopupView> show(d: T) = XPopup.Builder(activity).asCustom(d).apply { show() }
    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Dismissal detaches the popup from the content frame, so false here means the dialog closed.
     */
    private val View.shown get() = parent === activity.findViewById<View>(android.R.id.content)

    @Test fun confirm() {
        val confirmed = mutableListOf<ConfirmDialog>()
        // Type 0 carries the set-ringtone question and type 1 the delete question; confirm calls
        // back with the dialog itself and leaves it open, while cancel closes it without a call.
        for ((type, tip) in listOf(0 to R.string.toast_sure_set_music, 1 to R.string.tips_delete)) {
            val d = show(ConfirmDialog(activity, type) { confirmed += it })
            assertEquals(activity.getString(tip), d.text(R.id.tips))
            d.click(R.id.confirm)
            assertTrue(d.shown)
            assertSame(d, confirmed.last())
            d.click(R.id.cancel)
            assertFalse(d.shown)
        }
        assertEquals(2, confirmed.size)
    }

    @Test fun menuAndTips() {
        val calls = mutableListOf<String>()
        val l = object : HistoryMenuPopup.MenuListener {
            override fun onPrimaryAction(popup: HistoryMenuPopup) { calls += "p${popup.type}" }
            override fun onShare(popup: HistoryMenuPopup) { calls += "s" }
            override fun onReportBug(popup: HistoryMenuPopup) { calls += "r" }
            override fun onDelete(popup: HistoryMenuPopup) { calls += "d" }
        }
        // Type 0 shows setWall and hides setRingtone, type 1 the reverse; each menu entry calls
        // one listener method, and the primary action reports the popup's type.
        for ((type, rows) in listOf(0 to listOf(R.id.setWall, R.id.setRingtone), 1 to listOf(R.id.setRingtone, R.id.setWall))) {
            val p = show(HistoryMenuPopup(activity, type, l))
            assertEquals(listOf(View.VISIBLE, View.GONE), rows.map { p.findViewById<View>(it).visibility })
            listOf(rows[0], R.id.shareTo, R.id.reportBug, R.id.delete).forEach { p.click(it) }
        }
        assertEquals("p0 s r d p1 s r d", calls.joinToString(" "))

        // Each triple is a type, the label of the first button, and a visibility mask over close,
        // logo, tipsTwo, tipsThree and the second button; type 1's "01100" means only the logo and
        // tipsTwo are VISIBLE.
        for ((type, btn, seen) in listOf(Triple(0, R.string.allow, "00001"), Triple(1, R.string.download_now, "01100"), Triple(2, R.string.okay, "11111"))) {
            val d = show(TipsDialog(activity, type) { calls += "t${it.type}" })
            assertEquals(activity.getString(btn), d.text(R.id.tipsBtnOne))
            assertEquals(seen, listOf(R.id.close, R.id.tipsLogo, R.id.tipsTwo, R.id.tipsThree, R.id.tipsBtnTwo)
                .joinToString("") { if (d.findViewById<View>(it).visibility == View.VISIBLE) "1" else "0" })
            // The first button calls back with the dialog yet keeps it shown; close and the second
            // button each dismiss it, so the dialog is shown again before each of them.
            d.click(R.id.tipsBtnOne)
            assertTrue(d.shown)
            assertEquals("t$type", calls.last())
            for (close in listOf(R.id.close, R.id.tipsBtnTwo)) {
                d.show()
                d.click(close)
                assertFalse(d.shown)
            }
        }
    }

    @Test fun language() {
        // The stored language fr must come up preselected.
        AppSettings.language = "fr"
        val d = show(LanguageDialog(activity))
        val list = d.findViewById<RecyclerView>(R.id.recyclerView)
        val selected = { (list.adapter as LanguageAdapter).data.filter { it.selected }.map { it.language } }
        // RecyclerView creates its children only when laid out; a 9000-pixel height leaves room
        // for all ten rows.
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(9000, EXACTLY))
        list.layout(0, 0, 1000, 9000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(10, rows.size)
        assertTrue(rows.all { it.findViewById<ImageView>(R.id.logo).drawable != null })
        assertEquals(listOf("fr"), selected())
        // Row 3 is the French entry, coloured as selected; clicking row 5 then moves the single
        // selection to ja.
        assertEquals("Français", rows[3].text(R.id.name))
        assertEquals(activity.getColor(R.color.red10), (rows[3].background as android.graphics.drawable.ColorDrawable).color)
        rows[5].performClick()
        assertEquals(listOf("ja"), selected())
        // Change stores ja, applies it to the default Locale and to the activity's configuration,
        // then closes the dialog.
        d.click(R.id.change)
        assertEquals("ja", AppSettings.language)
        assertEquals("ja", Locale.getDefault().language)
        assertEquals("ja", activity.resources.configuration.locales[0].language)
        assertFalse(d.shown)
        SPUtils.getInstance().remove("language") // else the next start applies it
    }

    @Test fun rate() {
        val events = LinkedBlockingQueue<String>()
        AppMeasurementSdk.getInstance(activity).setEventInterceptor { _, name, _, _ -> events += name }
        val d = show(RateDialog(activity))
        // The rate button stays disabled until a star is picked; child 2 of rateLay, below five,
        // shows the no-five tip and logs tt_click_rate_no_five.
        assertFalse(d.binding.rateBtn.isEnabled)
        d.binding.rateLay.getChildAt(2).performClick()
        assertTrue(d.binding.rateBtn.isEnabled)
        assertEquals(activity.getString(R.string.rate_tips_no_five), d.binding.tips.text.toString())
        // Each poll waits up to 9 seconds for the next name; the sequence ends at the first null,
        // and the in check stops at the first match.
        assertTrue("tt_click_rate_no_five" in generateSequence { events.poll(9, SECONDS) })
        // Below five stars, the rate button only closes the dialog and starts nothing.
        d.binding.rateBtn.performClick()
        assertFalse(d.shown)
        assertNull(shadowOf(activity).nextStartedActivity)

        val five = show(RateDialog(activity))
        // Child 4 of rateLay, the fifth, makes the rate button open the market details uri for
        // this package.
        five.binding.rateLay.getChildAt(4).performClick()
        five.binding.rateBtn.performClick()
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }
}
