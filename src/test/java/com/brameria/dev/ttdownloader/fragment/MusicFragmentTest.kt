/*
 * Tests the music list of HistoryActivity over two saved rows: a ("Old", a 2048-byte maximum,
 * audio uri 1) and b ("New", a maximum of -1, audio uri 2). Before each test the audio provider is
 * registered, the database emptied, both rows saved, and the activity set up with the main looper
 * drained; after each test the activity is destroyed. Rows are found by adapter position, top
 * takes the newest child of the content frame as the open popup, and menu presses a row's more
 * button and then an entry of that popup. The tests cover ordering, download events, opening the
 * player, the ringtone, sharing, reporting and deleting.
 */
package com.brameria.dev.ttdownloader.fragment

import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.brameria.dev.ttdownloader.*
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.bean.DownloadTaskBean
import com.brameria.dev.ttdownloader.bean.MusicBean
import com.brameria.dev.ttdownloader.db.MusicStore
import com.brameria.dev.ttdownloader.db.TTDatabase
import download.DownloadEvents
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MusicFragmentTest {
    private val main = shadowOf(Looper.getMainLooper())
    private val ctl = Robolectric.buildActivity(HistoryActivity::class.java)
    private lateinit var a: HistoryActivity

    @Before fun open() {
        audioProvider()
        TTDatabase.instance.clearAllTables()
        MusicStore.save(MusicBean("a", "Old", "", "", "src", 1, "content://media/external/audio/media/1", maxFileSize = 2048))
        MusicStore.save(MusicBean("b", "New", "", "", "src", 2, "content://media/external/audio/media/2", maxFileSize = -1))
        a = ctl.setup().get()
        main.idle()
    }

    @After fun close() { ctl.destroy() }

    private fun row(i: Int) = a.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(i)!!.itemView
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun shown(i: Int) = row(i).findViewById<View>(R.id.layProgress).visibility == View.VISIBLE
    private fun content() = a.findViewById<ViewGroup>(android.R.id.content)
    private fun top() = content().let { it.getChildAt(it.childCount - 1) }
    /**
     * Advancing the clock 400 ms before the click lets delayed work from the previous step run;
     * the idle after it drains what the click posted.
     */
    private fun click(v: View) { main.idleFor(Duration.ofMillis(400)); v.performClick(); main.idle() }
    private fun tap(id: Int) = click(top().findViewById(id))
    private fun menu(i: Int, id: Int) { click(row(i).findViewById(R.id.musicMore)); tap(id) }
    private fun ringtone() = RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE)
    /**
     * A task event with 40 percent MP3 progress and 1024 downloaded bytes; its type decides
     * whether the music list reacts.
     */
    private fun task(id: String, type: Int) = DownloadTaskBean(id, "", "", "", "", "", "", "", "", "",
        downloadType = type, downloadMP3Progress = 40, downloadFileSize = 1024)

    @Test fun listsNewestFirstFollowsDownloadsAndOpensPlayer() {
        // b is listed first although it was saved second; its maximum of -1 shows as 0B, and a's
        // 2048 as 2.000KB.
        assertEquals(listOf("New", "Old"), listOf(text(row(0), R.id.userName), text(row(1), R.id.userName)))
        assertEquals("0B", text(row(0), R.id.maxSize))
        assertEquals("2.000KB", text(row(1), R.id.maxSize))
        // Only the type 1 event moves a row: a, at position 1, shows 40% and 1024 bytes as
        // 1.000KB, while b's type 0 event leaves row 0 without progress.
        DownloadEvents.onProgress(task("a", 1)); DownloadEvents.onProgress(task("b", 0)); main.idle()
        assertTrue(shown(1)); assertFalse(shown(0))
        assertEquals("40%", text(row(1), R.id.progressCount))
        assertEquals("1.000KB", text(row(1), R.id.downloadSize))
        // Success hides a's progress and marks its bean isMP3ed in the adapter data.
        DownloadEvents.onSuccess(task("a", 1)); main.idle()
        val music = a.supportFragmentManager.fragments.filterIsInstance<MusicFragment>().single().adapter.data as List<MusicBean>
        assertFalse(shown(1)); assertTrue(music[1].isMP3ed)
        // A failure after progress hides b's progress and leaves isMP3ed false.
        DownloadEvents.onProgress(task("b", 1)); DownloadEvents.onFailure(task("b", 1)); main.idle()
        assertFalse(shown(0)); assertFalse(music[0].isMP3ed)

        // Tapping b's row opens PlayerActivity with b's audio uri as url, type 1 and sourceId "b".
        click(row(0))
        val open = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, open.component!!.className)
        assertEquals(listOf("content://media/external/audio/media/2", 1, "b"),
            listOf(open.getStringExtra("url"), open.getIntExtra("type", 0), open.getStringExtra("sourceId")))
    }

    @Test fun ringtoneConfirmsWithFlagElseAsksForWriteSettings() {
        // The more menu of a music row hides the wallpaper entry.
        click(row(1).findViewById(R.id.musicMore))
        assertEquals(View.GONE, top().findViewById<View>(R.id.setWall).visibility)
        // With the permission_music flag set, setRingtone leads to a confirm dialog, and the
        // ringtone changes only once confirm is tapped; afterwards no popup remains.
        SPUtils.getInstance().put("permission_music", true)
        tap(R.id.setRingtone)
        assertEquals(a.getString(R.string.toast_sure_set_music), text(top(), R.id.tips))
        assertNull(ringtone())
        tap(R.id.confirm)
        assertEquals(Uri.parse("content://media/external/audio/media/1"), ringtone())
        assertEquals(1, content().childCount)

        // Without the flag and with WRITE_SETTINGS denied, setRingtone on b shows the permission
        // tips instead; their first button opens the write-settings screen for this package, and
        // the ringtone stays a's.
        SPUtils.getInstance().remove("permission_music")
        canWrite(a, false)
        menu(0, R.id.setRingtone)
        assertEquals(a.getString(R.string.permission_required), text(top(), R.id.tipsOne))
        tap(R.id.tipsBtnOne)
        val ask = shadowOf(a).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.action)
        assertEquals("package:" + a.packageName, ask.dataString)
        assertEquals(Uri.parse("content://media/external/audio/media/1"), ringtone())
        canWrite(a, true) // granted on the settings screen, then back
        // Resuming after the grant stores the flag and completes the pending request, setting b's
        // uri as the ringtone.
        ctl.pause().resume()
        assertTrue(SPUtils.getInstance().getBoolean("permission_music"))
        assertEquals(Uri.parse("content://media/external/audio/media/2"), ringtone())
    }

    @Test fun sharesReportsAndDeletesAfterConfirm() {
        // Share wraps a send intent in a chooser with a's uri as the stream; report then shows the
        // feedback toast.
        menu(1, R.id.shareTo)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.parse("content://media/external/audio/media/1"), send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        menu(1, R.id.reportBug)
        assertEquals(a.getString(R.string.toast_feedback), ""+ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)
        // Delete asks first: cancel keeps a, while confirm removes only a from the database and
        // leaves one row in the list.
        menu(1, R.id.delete)
        assertEquals(a.getString(R.string.tips_delete), text(top(), R.id.tips))
        tap(R.id.cancel)
        assertNotNull(TTDatabase.instance.musicDao().getById("a"))
        menu(1, R.id.delete); tap(R.id.confirm)
        assertEquals(1, content().childCount) // the confirm dialog is gone
        assertEquals(1, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertNull(TTDatabase.instance.musicDao().getById("a"))
        assertNotNull(TTDatabase.instance.musicDao().getById("b"))
    }
}
