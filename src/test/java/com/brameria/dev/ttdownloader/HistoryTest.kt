/*
 * Fills the database with two videos and three photo rows, then opens the history screen. Clicking
 * the first row of the video page and of the photo page must start the matching player for the
 * newest item.
 */
package com.brameria.dev.ttdownloader

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.brameria.dev.ttdownloader.adapter.FragmentAdapter
import com.brameria.dev.ttdownloader.bean.*
import com.brameria.dev.ttdownloader.db.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    @Test fun videoAndPhotoRowsOpenTheirScreens() {
        TTDatabase.instance.clearAllTables()
        for (t in 1L..2) VideoStore.save(VideoBean("v$t", "", "", "", "", "", "", t, videoUri = "content://v/$t"))
        // The last field is id / 3, which gives 0, 0 and 1. The two p1 rows share a source, so the
        // photo page shows two rows, and p2's value of 1 puts it first.
        for ((id, s) in listOf(1L to "p1", 2L to "p1", 3L to "p2")) PhotoStore.save(PhotoBean(id, s, "", "", "", "", "", id / 3))
        val a = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // Selects a pager page, runs pending main-thread work so that its list is built, checks
        // the row count, clicks the first row and returns the started intent.
        val open = { page: Int, rows: Int ->
            a.binding.viewPager.currentItem = page
            shadowOf(Looper.getMainLooper()).idle()
            val list = (a.binding.viewPager.adapter as FragmentAdapter).fragments[page].view!!.findViewById<RecyclerView>(R.id.recyclerView)
            assertEquals(rows, list.adapter!!.itemCount)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            shadowOf(a).nextStartedActivity
        }
        val video = open(1, 2)
        // Videos saved with values 1 and 2 list v2 first. Its uri, type 0 and source id are passed
        // along.
        assertEquals(listOf(PlayerActivity::class.java.name, "content://v/2", 0, "v2"), listOf(video.component!!.className,
            video.getStringExtra("url"), video.getIntExtra("type", -1), video.getStringExtra("sourceId")))
        val photo = open(2, 2)
        assertEquals(listOf(PlayPhotoActivity::class.java.name, "p2"), listOf(photo.component!!.className, photo.getStringExtra("sourceId")))
    }
}
