package launcher

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.brameria.dev.ttdownloader.service.DownloadService
import config.AppSettings
import linkinfo.LinkInfoServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * Starts the app the way a device's launcher would, under Robolectric: the manifest's launcher
 * activity first, then each activity that the one in front starts, while the clock runs. Prints
 * each activity that comes to the front. A bound DownloadService hands its clients the binder of
 * the service that Robolectric creates, and the link-info stand-in serves a folder of its own with
 * one post. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // Post 7001 holds 20000 zero bytes of video and 8000 of music; any link ending in /7001
        // finds it.
        val posts = Files.createTempDirectory("posts").toFile()
        File(posts, "7001").mkdir()
        File(posts, "7001/video.mp4").writeBytes(ByteArray(20000))
        File(posts, "7001/music.mp3").writeBytes(ByteArray(8000))
        val server = hostDownloads(posts)
        println("Link-info stand-in: ${server.api}, a post's link: https://www.example.com/video/7001")
        // This is null when there is no launcher activity; then nothing starts and the loop only
        // idles.
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var front: Activity? = null
        // Ten seconds of app time, in steps, while background work finishes on its own threads.
        repeat(40) {
            intent?.let {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(it.component!!.className) as Class<Activity>
                front = Robolectric.buildActivity(type, it).setup().get()
                println("In front: ${type.simpleName}")
            }
            // This is real time for background threads, because idleFor only advances the main
            // looper's clock.
            Thread.sleep(50)
            // 40 steps of 250 ms give the 10 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            // This is null when the front activity started nothing, which keeps it in front.
            intent = front?.let { shadowOf(it).nextStartedActivity }
        }
        println("Still in front after 10 s: ${front?.javaClass?.simpleName}")
        println("Stored user id: ${SPUtils.getInstance().getString("key_user_id")}")
        server.stop()
    }
}

/**
 * The host's part for downloads: a bound client gets the binder of the DownloadService that
 * Robolectric creates, and the link-info stand-in serves posts, with the setting pointing at it.
 */
fun hostDownloads(posts: File): LinkInfoServer {
    val app = RuntimeEnvironment.getApplication()
    // One service instance, created here, answers every bind to DownloadService.
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, DownloadService::class.java),
        Robolectric.buildService(DownloadService::class.java).create().get().onBind(null)
    )
    return LinkInfoServer(posts).start().also { AppSettings.infoService = it.api }
}
