/*
 * Drives PlayerActivity under Robolectric for a stored music item (type 1) and a stored video item
 * (type 0). It checks which buttons show, what copy and share hand out, and how the ringtone,
 * wallpaper and back actions behave. Each test starts through open, which registers the audio
 * provider, empties the database and SPUtils preferences, and saves the rows with id "s". It
 * builds a HistoryActivity only to create the intent, then drains the main looper after setup. The
 * extension helpers read results back: the clipboard, the stream inside the next started activity,
 * the default ringtone, and a confirm step that presses the music button and the confirm view of
 * the newest popup.
 */
package com.brameria.dev.ttdownloader

import android.app.AppOpsManager
import android.app.WallpaperManager
import android.content.*
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.brameria.dev.ttdownloader.bean.MusicBean
import com.brameria.dev.ttdownloader.bean.VideoBean
import com.brameria.dev.ttdownloader.db.MusicStore
import com.brameria.dev.ttdownloader.db.TTDatabase
import com.brameria.dev.ttdownloader.db.VideoStore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** Stands in for MediaStore, which tells RingtoneManager that the music's uri is audio. */
fun audioProvider() = ShadowContentResolver.registerProviderInternal("0@media", object : ContentProvider() {
    override fun onCreate() = true
    // Every uri gets this one type, whatever table it points into.
    override fun getType(uri: Uri) = "audio/mpeg"
    // Queries return no cursor, and insert, delete and update change nothing; only getType gives a
    // real answer.
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
    override fun insert(u: Uri, v: ContentValues?): Uri? = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
})

/** Settings.System.canWrite follows the app op of WRITE_SETTINGS. */
fun canWrite(c: Context, ok: Boolean) = shadowOf(c.getSystemService(AppOpsManager::class.java)).setMode(
    AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), c.packageName, if (ok) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_ERRORED)

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    // open and confirm idle this shadow, so work posted to the main thread has run before any
    // assertion.
    private val main = shadowOf(Looper.getMainLooper())
    // Uris with id 7 in the audio and video media tables; the player gets one as its url, and the
    // stored rows carry them as mp3Uri and videoUri.
    private val mp3 = "content://media/external/audio/media/7"
    private val mp4 = "content://media/external/video/media/7"

    // The id selects the stored rows: the default "s" matches what open saves, while another id
    // such as "none" matches no saved row.
    private fun open(type: Int, url: String, id: String = "s"): PlayerActivity {
        audioProvider()
        TTDatabase.instance.clearAllTables()
        SPUtils.getInstance().clear() // SPUtils keeps its preferences from test to test
        MusicStore.save(MusicBean("s", "Song", "", "", "https://t.k/music", mp3Uri = mp3))
        // Music (type 1) gets no video row, which is why the music test expects video to be null.
        if (type != 1) VideoStore.save(VideoBean("s", "", "", "", "", "", "https://t.k/video", videoUri = mp4))
        val caller = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val intent = PlayerActivity.IntentFactory.newIntent(caller, url, type, id)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get().also { main.idle() }
    }

    private fun PlayerActivity.clip() = (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    // Reads and removes the next started activity, so each share is read once; its EXTRA_INTENT
    // holds the intent whose EXTRA_STREAM is the shared uri.
    private fun PlayerActivity.shared() = shadowOf(this).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString()
    private fun PlayerActivity.ringtone() = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE)?.toString()
    // Takes the last child of the content view as the popup the music button just opened, clicks
    // its confirm view, and then drains the looper.
    private fun PlayerActivity.confirm() {
        binding.videoPlayer.musicButton.performClick()
        val content = findViewById<ViewGroup>(android.R.id.content)
        content.getChildAt(content.childCount - 1).findViewById<View>(R.id.confirm).performClick()
        main.idle()
    }

    @Test fun musicShowsMusicButtonCopiesSharesAndSetsRingtone() {
        val a = open(1, mp3)
        val p = a.binding.videoPlayer
        // Music mode: the music button and the anim view are shown, and the wallpaper button is
        // gone.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(p.musicButton, p.paperButton, a.binding.animView).map { it.visibility })
        assertEquals(mp3, p.url)
        assertEquals("Song", a.music!!.musicName)
        assertNull(a.video)
        p.copyButton.performClick()
        // Copy puts the web link on the clipboard, not the local uri; share sends the local uri.
        assertEquals("https://t.k/music", a.clip())
        p.shareButton.performClick()
        assertEquals(mp3, a.shared())

        // With WRITE_SETTINGS denied and no permission_music flag, confirming opens the system
        // write-settings screen and leaves the ringtone unset.
        canWrite(a, false)
        a.confirm()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(a).nextStartedActivity.action)
        assertNull(a.ringtone())
        // The flag alone is enough: canWrite is still false here, yet the next confirm sets the
        // ringtone.
        SPUtils.getInstance().put("permission_music", true)
        a.confirm()
        assertEquals(mp3, a.ringtone())
        // The settings intent was already taken from the queue, so null means this confirm started
        // nothing new; a single child left in the content view means the popup closed.
        assertNull(shadowOf(a).nextStartedActivity)
        assertEquals(1, a.findViewById<ViewGroup>(android.R.id.content).childCount)
    }

    @Test fun musicButtonWithoutAStoredMusicDoesNothing() {
        // Id "none" matches no saved music, so neither path (denied write, or the flag set) starts
        // an activity, sets a ringtone or leaves a popup open.
        val a = open(1, mp3, "none")
        canWrite(a, false)
        a.confirm()
        SPUtils.getInstance().put("permission_music", true)
        a.confirm()
        assertNull(shadowOf(a).nextStartedActivity)
        assertNull(a.ringtone())
        assertEquals(1, a.findViewById<ViewGroup>(android.R.id.content).childCount)
    }

    @Test fun videoShowsPaperButtonSetsWallpaperAndBackLeavesFullscreenFirst() {
        val a = open(0, mp4)
        val p = a.binding.videoPlayer
        // Video mode flips the buttons: the wallpaper button is shown, while the music button and
        // the anim view are gone.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(p.musicButton, p.paperButton, a.binding.animView).map { it.visibility })
        assertTrue(p.thumbImageView is ImageView)
        assertEquals("s", a.video!!.id)
        p.copyButton.performClick()
        assertEquals("https://t.k/video", a.clip())
        p.shareButton.performClick()
        assertEquals(mp4, a.shared())

        // A 4x4 red frame registered for the video uri at time 1 is what the shadow retriever
        // hands back, so the system wallpaper must equal it pixel for pixel after the wallpaper
        // button is pressed.
        val frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        ShadowMediaMetadataRetriever.addFrame(a, Uri.parse(mp4), 1, frame)
        p.paperButton.performClick()
        assertTrue(frame.sameAs(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM)))

        // The player's back button does not finish the activity; it leaves the player fullscreen
        // in landscape. Only the activity's own back press then finishes it, with the player state
        // at 0.
        p.backButton.performClick()
        assertFalse(a.isFinishing)
        assertTrue(p.isFullscreen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)
        a.onBackPressed()
        assertTrue(a.isFinishing)
        assertEquals(0, p.currentState)
    }
}
