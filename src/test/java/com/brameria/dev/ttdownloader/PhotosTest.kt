/*
 * Checks the photo wallpaper flow: the player opens the wallpaper screen for one source id, and
 * that screen sets the system wallpaper only after a photo is chosen. Each test starts with an
 * empty database. open checks the player's pages and the started intent, then builds the wallpaper
 * activity from that same intent. The wallpaper property reads the bitmap the wallpaper shadow
 * holds for the system screen.
 */
package com.brameria.dev.ttdownloader

import android.app.WallpaperManager
import android.app.WallpaperManager.FLAG_SYSTEM
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.brameria.dev.ttdownloader.bean.PhotoBean
import com.brameria.dev.ttdownloader.db.PhotoStore
import com.brameria.dev.ttdownloader.db.TTDatabase
import com.lxj.xpopup.photoview.PhotoView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PhotosTest {
    private val app = RuntimeEnvironment.getApplication()
    private val wallpaper get() = shadowOf(WallpaperManager.getInstance(app)).getBitmap(FLAG_SYSTEM)

    @Before fun clear() = TTDatabase.instance.clearAllTables()

    private fun open(sourceId: String, pages: Int): PhotoWallpaperActivity {
        val play = Robolectric.buildActivity(PlayPhotoActivity::class.java,
            Intent(app, PlayPhotoActivity::class.java).putExtra("sourceId", sourceId)).setup().get()
        play.binding.setWallpaper.performClick()
        val next = shadowOf(play).nextStartedActivity
        // The wallpaper screen receives the same source id the player was opened with.
        assertEquals(listOf(PhotoWallpaperActivity::class.java.name, sourceId), listOf(next.component?.className, next.getStringExtra("sourceId")))
        shadowOf(Looper.getMainLooper()).idle()
        val pager = play.binding.viewPager
        // There is one PhotoView page per stored photo, and all of them are built at once.
        assertEquals(listOf(pages, pages), listOf(pager.adapter!!.count, pager.childCount))
        assertTrue((0 until pages).all { pager.getChildAt(it) is PhotoView })
        return Robolectric.buildActivity(PhotoWallpaperActivity::class.java, next).setup().get()
    }

    @Test fun setsCheckedPhoto() {
        // Widths 3 and 5 tell the two photos apart once one of them becomes the wallpaper.
        for ((id, width) in listOf(1L to 3, 2L to 5)) {
            val file = File(app.cacheDir, "$id.png")
            ImageIO.write(BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", file)
            PhotoStore.save(PhotoBean(id, "s1", "", "", "", "", "", photoUri = Uri.fromFile(file).toString()))
        }
        // A row under another source must not appear in the s1 lists.
        PhotoStore.save(PhotoBean(3, "other", "", "", "", "", ""))
        val wall = open("s1", 2)
        val list = wall.binding.recyclerView
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, list.childCount)
        wall.binding.setWallpaper.performClick()
        // With no photo checked, the button sets nothing.
        assertNull(wallpaper)
        val lines = { (0..1).map { list.getChildAt(it).findViewById<View>(R.id.line).visibility } }
        list.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Clicking the second item shows only that item's line marker.
        assertEquals(listOf(View.GONE, View.VISIBLE), lines())
        wall.binding.setWallpaper.performClick()
        // A width of 5 shows that the second photo became the wallpaper.
        assertEquals(5, wallpaper?.width)
    }

    @Test fun noPhotos() {
        val wall = open("none", 0)
        assertEquals(0, wall.adapter.data.size)
        // With an empty list, the button has no effect.
        wall.binding.setWallpaper.performClick()
        assertNull(wallpaper)
    }
}
