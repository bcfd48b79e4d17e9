/*
 * Checks that calling each store's save twice on one id stores the second state rather than
 * keeping the first. It also checks that photos are looked up by source id, and that
 * DownloadTaskBean survives a Parcel round trip.
 */
package com.brameria.dev.ttdownloader.db

import android.os.Parcel
import com.brameria.dev.ttdownloader.bean.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StoresTest {
    @Test fun saveUpdatesOrInserts() {
        val db = TTDatabase.instance
        val t = DownloadTaskBean("s", "u", "a", "t", "c", "v", "m", "s", "n", "mc")
        DownloadTaskStore.save(t); t.downloadType = 2; DownloadTaskStore.save(t)
        assertEquals(2, DownloadTaskStore.getById("s")!!.downloadType)
        val m = MusicBean("s", "n", "c", "m", "s")
        MusicStore.save(m); m.isMP3ed = true; MusicStore.save(m)
        assertTrue(db.musicDao().getById("s")!!.isMP3ed)
        val v = VideoBean("s", "u", "a", "t", "c", "v", "s")
        VideoStore.save(v); v.isVideoed = true; VideoStore.save(v)
        assertTrue(db.videoDao().getById("s")!!.isVideoed)
        val p = PhotoBean(1, "s", "u", "a", "t", "c", "p")
        PhotoStore.save(p); p.isCheck = true; PhotoStore.save(p)
        // Photo rows are keyed by the numeric id: ids 1 and 2 share source "s", while id 3 has
        // source "x" and is left out of the lookup.
        PhotoStore.save(p.copy(id = 2)); PhotoStore.save(p.copy(id = 3, sourceId = "x"))
        assertEquals(setOf(1L to true, 2L to true), PhotoStore.getBySourceId("s").map { it.id to it.isCheck }.toSet())
    }

    @Test fun taskParcels() {
        val t = DownloadTaskBean("i", "u", "a", "t", "c", "v", "m", "s", "n", "mc", 7, "vu", "mu", "pu",
            true, 1, 2, 3, 4, 5, 6, true, false, false, "x,y")
        val p = Parcel.obtain()
        t.writeToParcel(p, 0)
        // Rewinds the parcel so createFromParcel reads from the start what writeToParcel wrote.
        p.setDataPosition(0)
        assertEquals(t, DownloadTaskBean.createFromParcel(p))
    }
}
