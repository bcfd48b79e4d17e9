/*
 * Runs DownloadService's binder downloads against a local HttpServer and Robolectric's content
 * resolver. It then checks the bytes written, the MediaStore insert values, the order of observer
 * events and the stored rows. The observer is registered at construction, and after each test it
 * is unregistered and the server stopped. Each assertion follows its binder call directly, so the
 * tests rely on a call having finished its download and its events by the time it returns.
 */
package com.brameria.dev.ttdownloader.service

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore.*
import com.brameria.dev.ttdownloader.bean.DownloadTaskBean
import com.brameria.dev.ttdownloader.db.*
import com.sun.net.httpserver.HttpServer
import download.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {
    private val body = ByteArray(5000) { it.toByte() }
    /**
     * Port 0 picks a free port, which is read back into url; /ok answers 5000 bytes, /404 a 404
     * with no body, and any other path 200 with no body.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { x ->
            val b = if (x.requestURI.path == "/ok") body else ByteArray(0)
            Thread.sleep(2) // a photo's id is the millisecond its download starts
            // A length of -1 tells HttpServer there is no body; 5000 is sent as a fixed length.
            x.sendResponseHeaders(if (x.requestURI.path == "/404") 404 else 200, if (b.isEmpty()) -1 else 5000)
            x.responseBody.use { it.write(b) }
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}"
    private val log = mutableListOf<String>()
    private val observer = object : DownloadObserver {
        override fun onStart(bean: DownloadTaskBean?) {}
        override fun onProgress(b: DownloadTaskBean) {
            // Logs the largest of the three progress fields, so one format serves video, music and
            // photo tasks.
            log += "p" + maxOf(b.downloadVideoProgress, b.downloadMP3Progress, b.downloadPhotoProgress)
        }
        override fun onSuccess(b: DownloadTaskBean) { log += "ok" }
        override fun onFail(b: DownloadTaskBean) { log += "fail" }
    }
    private val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
    private val binder = Robolectric.buildService(DownloadService::class.java).create().get()
        .onBind(Intent()) as DownloadService.DownloadBinder

    init { DownloadEvents.register(observer) }

    @After fun stop() { DownloadEvents.unregister(observer); server.stop(0) }

    /**
     * The video and music urls both point at the given path; the name "song" plus the id becomes
     * the music file name, and images holds comma-separated urls.
     */
    private fun task(id: String, path: String, images: String = "") =
        DownloadTaskBean(id, "u", "a", "t", "c", "$url/$path", "$url/$path", "s", "song$id", "mc", images = images)

    /**
     * Robolectric's insert returns the table uri with a running number appended; registering a
     * stream for that uri collects what the service writes for the n-th insert.
     */
    private fun sink(uri: Uri, n: Int) =
        ByteArrayOutputStream().also { resolver.registerOutputStream(Uri.parse("$uri/$n"), it) }

    private fun assertSaved(out: ByteArrayOutputStream, name: String, dir: String) {
        assertArrayEquals(body, out.toByteArray())
        val values = resolver.insertStatements.last().contentValues
        assertEquals(name, values.getAsString(MediaColumns.DISPLAY_NAME))
        assertEquals(dir, values.getAsString(MediaColumns.RELATIVE_PATH))
        // 5000 bytes come in at least two reads of 4096 at most.
        assertNotEquals("p100", log.first())
        assertEquals(listOf("p100", "ok"), log.takeLast(2))
    }

    @Test fun video() {
        val out = sink(Video.Media.EXTERNAL_CONTENT_URI, 1)
        binder.downloadVideo(task("v", "ok"))
        // The video is named after the task id, v.mp4, and goes under DCIM.
        assertSaved(out, "v.mp4", "DCIM")
        val row = TTDatabase.instance.videoDao().getById("v")!!
        assertEquals("${Video.Media.EXTERNAL_CONTENT_URI}/1", row.videoUri)
        assertTrue(row.isVideoed && !row.isDownloading && row.downloadProgress == 100)
        val t = DownloadTaskStore.getById("v")!!
        // The task row records 100 percent and 5000 bytes, both as downloaded and as maximum.
        assertTrue(t.downloadVideoProgress == 100 && t.downloadFileSize == 5000L && t.maxFileSize == 5000L)
    }

    @Test fun music() {
        val out = sink(Audio.Media.EXTERNAL_CONTENT_URI, 1)
        binder.downloadMusic(task("m", "ok"))
        // The music file is named after the song field, songm for task m, and goes under Music.
        assertSaved(out, "songm.mp3", "Music")
        val row = TTDatabase.instance.musicDao().getById("m")!!
        assertEquals("${Audio.Media.EXTERNAL_CONTENT_URI}/1", row.mp3Uri)
        assertTrue(row.isMP3ed && !row.isDownloading && row.downloadProgress == 100 && row.downloadFileSize == 5000L)
        assertEquals(100, DownloadTaskStore.getById("m")!!.downloadMP3Progress)
    }

    @Test fun images() {
        val outs = (1..2).map { sink(Images.Media.EXTERNAL_CONTENT_URI, it) }
        binder.downloadImages(task("i", "", "$url/ok,$url/ok"))
        outs.forEach { assertArrayEquals(body, it.toByteArray()) }
        // Progress comes once per finished image: one of two gives 50, two of two gives 100, and
        // then a single success follows.
        assertEquals(listOf("p50", "p100", "ok"), log)
        val rows = PhotoStore.getBySourceId("i")
        // Sorted, since the order of the photo rows from the lookup is not part of the check.
        assertEquals((1..2).map { "${Images.Media.EXTERNAL_CONTENT_URI}/$it" }, rows.map { it.photoUri }.sorted())
        assertTrue(rows.all { it.isPhotoed && !it.isDownloading && it.photoUrl == "$url/ok" })
        assertEquals(2, DownloadTaskStore.getById("i")!!.downloadType)
    }

    @Test fun failures() {
        // The image sink numbered 2 means one insert, the music one, comes before the first image,
        // and the 404 video makes none.
        sink(Audio.Media.EXTERNAL_CONTENT_URI, 1)
        sink(Images.Media.EXTERNAL_CONTENT_URI, 2) // Robolectric numbers inserts across uris
        binder.downloadVideo(task("f1", "404"))
        binder.downloadMusic(task("f2", "empty"))
        binder.downloadImages(task("f3", "", "$url/ok,$url/404"))
        // The 404 video and the empty music body fail with no progress; the images task reaches 50
        // with its first image, then fails on the 404 without a success.
        assertEquals(listOf("fail", "fail", "p50", "fail"), log)
        // A failed video leaves no video row behind.
        assertNull(TTDatabase.instance.videoDao().getById("f1"))
    }
}
