/*
 * Runs the home screen against a local server that hosts files from a temporary folder. It checks
 * the saved media, the database rows, the first-start tip, the clipboard offer and the dialog
 * buttons. Every hosted file holds the same 6000 bytes, so each output stream can be compared with
 * one array. waitFor polls a condition while idling the main looper, so that work posted back to
 * the main thread can finish.
 */
package com.brameria.dev.ttdownloader

import android.content.ClipData
import android.content.ClipboardManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore.*
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.blankj.utilcode.util.SPUtils
import com.brameria.dev.ttdownloader.db.*
import com.brameria.dev.ttdownloader.dialog.*
import launcher.hostDownloads
import linkinfo.LinkInfoServer
import org.junit.*
import org.junit.Assert.*
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.*

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val tmp = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()
    private val main = shadowOf(Looper.getMainLooper())
    private val bytes = ByteArray(6000) { (it * 7).toByte() }
    private lateinit var server: LinkInfoServer

    @Before fun host() {
        for (f in listOf("v1/clip.mp4", "v1/song.mp3", "p1/a.jpg", "p1/b.jpg", "p1/song.mp3"))
            // Each post gets its own folder: v1 holds a clip and a song, and p1 holds two images
            // and a song.
            File(tmp.root, f).apply { parentFile.mkdir(); writeBytes(bytes) }
        server = hostDownloads(tmp.root)
    }

    @After fun stop() = server.stop()

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { main.idle() }
    // Dialogs are added as extra children of the content frame, after the activity's own layout at
    // index 0.
    private fun popups(a: MainActivity) = a.findViewById<ViewGroup>(android.R.id.content).children.drop(1).toList()
    private fun waitFor(done: () -> Boolean) {
        var n = 0
        // Gives up after 500 polls of 10 ms, which is about five seconds.
        while (!done()) { assertTrue(n++ < 500); Thread.sleep(10); main.idle() }
    }
    // Each sink is registered at its collection uri plus the id 1, 2 or 3 in argument order; these
    // are the ids the test expects the app's inserts to receive.
    private fun sinks(vararg uris: Uri) = uris.mapIndexed { i, uri ->
        ByteArrayOutputStream().also { shadowOf(app.contentResolver).registerOutputStream(Uri.parse("$uri/${i + 1}"), it) }
    }
    private fun download(post: String) = home().binding.run {
        link.setText("https://www.example.com/@u/video/$post?lang=en")
        download.performClick()
        // The music row being marked is taken as the sign that the whole download has finished.
        waitFor { TTDatabase.instance.musicDao().getById(post)?.isMP3ed == true }
    }

    @Test fun videoPost() {
        val outs = sinks(Video.Media.EXTERNAL_CONTENT_URI, Audio.Media.EXTERNAL_CONTENT_URI)
        download("v1")
        outs.forEach { assertArrayEquals(bytes, it.toByteArray()) }
        assertTrue(TTDatabase.instance.videoDao().getById("v1")!!.isVideoed)
        // The music row carries the name of the hosted song file without its extension.
        assertEquals("song", TTDatabase.instance.musicDao().getById("v1")!!.musicName)
    }

    @Test fun photoPost() {
        val outs = sinks(Images.Media.EXTERNAL_CONTENT_URI, Images.Media.EXTERNAL_CONTENT_URI, Audio.Media.EXTERNAL_CONTENT_URI)
        download("p1")
        outs.forEach { assertArrayEquals(bytes, it.toByteArray()) }
        // Every p1 photo row is marked and keeps a .jpg url, and the photo post creates no video
        // row.
        assertTrue(PhotoStore.getBySourceId("p1").run { isNotEmpty() && all { it.isPhotoed && it.photoUrl.endsWith(".jpg") } })
        assertNull(TTDatabase.instance.videoDao().getById("p1"))
    }

    // First start: the auto-download tips once; a new link in the clipboard is offered, and an
    // unknown one ends in the service's msg.
    @Test fun tipsAndClipboardLink() {
        SPUtils.getInstance().remove("key_first_start", true)
        val a = home()
        // Type 2 is the first-start tip, and a second home screen does not show it again.
        assertEquals(2, (popups(a).single() as TipsDialog).type)
        assertTrue(popups(home()).isEmpty())
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", "https://x.com/v/none"))
        val b = home()
        val offer = popups(b).single() as TipsDialog
        assertEquals(1, offer.type)
        // Accepting the offer copies the link into the field and closes the dialog.
        offer.binding.tipsBtnOne.performClick()
        assertEquals("https://x.com/v/none", b.binding.link.text.toString())
        assertTrue(popups(b).isEmpty())
        waitFor { ShadowToast.getLatestToast() != null }
        val msg = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text
        assertEquals("Url parsing is failed! Please check url.", "$msg")
        // The same clipboard link is not offered a second time.
        assertTrue(popups(home()).isEmpty())
    }

    @Test fun languageAndRateButtons() {
        val a = home()
        a.binding.language.performClick()
        a.binding.rate.performClick()
        // Each button opens its own dialog on top, language first and then rate.
        assertEquals(listOf(LanguageDialog::class, RateDialog::class), popups(a).takeLast(2).map { it::class })
    }
}
