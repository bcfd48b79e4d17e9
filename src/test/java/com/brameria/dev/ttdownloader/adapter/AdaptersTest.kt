/*
 * Binds rows of MusicAdapter, VideoAdapter, StoryAdapter, SetWallPhotoAdapter and LanguageAdapter
 * straight through the adapter calls, with no RecyclerView. It checks the texts, visibilities,
 * images and colours that each bean state produces. A second test builds HistoryActivity to
 * inspect its tab pager, and drives ImageAdapter's page lifecycle beside a PlayPhotoActivity.
 */
package com.brameria.dev.ttdownloader.adapter

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.View.*
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brameria.dev.ttdownloader.*
import com.brameria.dev.ttdownloader.bean.*
import com.brameria.dev.ttdownloader.fragment.MusicFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val parent = FrameLayout(app)

    /**
     * Each call creates a fresh holder of the row's view type under a plain FrameLayout and binds
     * it, so no state carries over between rows.
     */
    private fun <VH : RecyclerView.ViewHolder> row(a: RecyclerView.Adapter<VH>, pos: Int): View =
        a.onCreateViewHolder(parent, a.getItemViewType(pos)).also { a.onBindViewHolder(it, pos) }.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.vis(id: Int) = findViewById<View>(id).visibility

    @Test fun rows() {
        // Negative sizes, -1 for the maximum and -5 for the downloaded size, both show as 0B.
        val m = MusicBean("1", "song", "", "", "", maxFileSize = -1, isDownloading = true, downloadProgress = 40, downloadFileSize = -5)
        // Row 1 differs by a 2048-byte maximum and 100 percent progress, row 2 by not downloading.
        val music = MusicAdapter().apply { setList(listOf(m, m.copy(maxFileSize = 2048, downloadProgress = 100), m.copy(isDownloading = false))) }
        row(music, 0).run {
            assertEquals(listOf("song", "0B", "0B", "40%"), listOf(R.id.userName, R.id.maxSize, R.id.downloadSize, R.id.progressCount).map { text(it) })
            assertEquals(40, findViewById<ProgressBar>(R.id.progress).progress)
            assertEquals(listOf(VISIBLE, VISIBLE), listOf(vis(R.id.layProgress), vis(R.id.downloadSize)))
        }
        // 2048 bytes show as 2048 / 1024 = 2, with three decimals and a KB unit.
        assertEquals("2.000KB", row(music, 1).text(R.id.maxSize))
        // Finished (100) and idle rows hide the progress block as INVISIBLE but the downloaded
        // size as GONE.
        for (i in 1..2) row(music, i).run { assertEquals(listOf(INVISIBLE, GONE), listOf(vis(R.id.layProgress), vis(R.id.downloadSize))) }

        val v = VideoBean("1", "user", "", "title", "", "", "", isDownloading = true, downloadProgress = 30)
        val p = PhotoBean(1, "s", "user", "", "title", "", "", isDownloading = true, downloadProgress = 30)
        // Video and story rows follow one contract: user, title and a percent in R.id.progress,
        // with progressLay shown only while downloading below 100.
        for ((a, items) in listOf(VideoAdapter() to listOf(v, v.copy(downloadProgress = 100), v.copy(isDownloading = false)),
                StoryAdapter() to listOf(p, p.copy(downloadProgress = 100), p.copy(isDownloading = false)))) {
            a.setList(items)
            row(a, 0).run {
                assertEquals(listOf("user", "title", "30%"), listOf(R.id.userName, R.id.title, R.id.progress).map { text(it) })
                assertEquals(VISIBLE, vis(R.id.progressLay))
            }
            for (i in 1..2) assertEquals(GONE, row(a, i).vis(R.id.progressLay))
        }

        // isCheck decides the line: shown for the checked photo, gone otherwise.
        val wall = SetWallPhotoAdapter().apply { setList(listOf(p.copy(isCheck = true), p)) }
        assertEquals(listOf(VISIBLE, GONE), (0..1).map { row(wall, it).vis(R.id.line) })

        val lang = LanguageAdapter().apply { setList(listOf(LanguageBean("UK", "en", "English", true), LanguageBean("XX", "xx", "X"))) }
        val (uk, none) = (0..1).map { row(lang, it) }
        assertEquals("English", uk.text(R.id.name))
        // The selected "UK" entry must show the asset logo/GB.png, while the unknown code "XX"
        // gets no drawable at all.
        val gb = BitmapFactory.decodeStream(app.assets.open("logo/GB.png"))
        assertTrue((uk.findViewById<ImageView>(R.id.logo).drawable as BitmapDrawable).bitmap.sameAs(gb))
        assertNull(none.findViewById<ImageView>(R.id.logo).drawable)
        // Selection colours the row: red10 for the selected language, white for the rest.
        assertEquals(listOf(app.getColor(R.color.red10), app.getColor(R.color.white)),
            listOf(uk, none).map { (it.findViewById<View>(R.id.itemLay).background as ColorDrawable).color })
    }

    @Test fun pages() {
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val tabs = history.binding.viewPager.adapter as FragmentAdapter
        // Three tabs in this order: music, videos, photos; the first page is a MusicFragment
        // already attached by setup.
        assertEquals(listOf(R.string.music, R.string.videos, R.string.photos).map { app.getString(it) }, (0 until tabs.count).map { "" + tabs.getPageTitle(it) })
        assertTrue(tabs.getItem(0).let { it is MusicFragment && it.isAdded })

        val play = Robolectric.buildActivity(PlayPhotoActivity::class.java).setup().get()
        var clicks = 0
        val images = ImageAdapter(play, listOf(PhotoBean(1, "s", "", "", "", "", "")))
        images.listener = object : ImageAdapter.ImageListener { override fun onImageClick() { clicks++ } }
        // instantiateItem adds the page to the container it is given, a click on the page reaches
        // the listener once, and destroyItem removes the page again.
        val page = images.instantiateItem(parent, 0) as View
        assertSame(parent, page.parent)
        page.performClick()
        assertEquals(1, clicks)
        images.destroyItem(parent, 0, page)
        assertNull(page.parent)
    }
}
