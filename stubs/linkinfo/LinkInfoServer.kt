// Stand-in for the link-info service (a server that cannot be had here): an HTTP server on this
// machine that serves the files of a folder, a post being a subfolder (its .mp4 video, its .mp3
// music, its images), and answers GET /api?url=<link> with the TikTokResponse computed from the post
// that the link's last path segment names; a link it does not know gets a non-zero code and a msg.
package linkinfo

import com.brameria.dev.ttdownloader.bean.AllInfo
import com.brameria.dev.ttdownloader.bean.AuthorInfo
import com.brameria.dev.ttdownloader.bean.CommerceInfo
import com.brameria.dev.ttdownloader.bean.MusicInfo
import com.brameria.dev.ttdownloader.bean.TikTokResponse
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class LinkInfoServer(private val root: File, port: Int = 0) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val url: String
        get() = "http://127.0.0.1:${server.address.port}"

    /** The address that config.AppSettings.infoService takes. */
    val api: String
        get() = "$url/api"

    init {
        server.createContext("/api") { exchange ->
            val link = exchange.requestURI.rawQuery.orEmpty().split("&")
                .firstOrNull { it.startsWith("url=") }?.let { URLDecoder.decode(it.substring(4), "UTF-8") }.orEmpty()
            val body = Gson().toJson(answer(link)).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            send(exchange, 200, body.size.toLong()) { it.write(body) }
        }
        server.createContext("/files/") { exchange ->
            val file = File(root, exchange.requestURI.path.removePrefix("/files/"))
            if (file.isFile && file.canonicalPath.startsWith(root.canonicalPath + File.separator)) {
                send(exchange, 200, file.length()) { out -> file.inputStream().use { it.copyTo(out) } }
            } else {
                send(exchange, 404, -1) {}
            }
        }
    }

    fun start(): LinkInfoServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun send(exchange: HttpExchange, status: Int, length: Long, write: (java.io.OutputStream) -> Unit) {
        exchange.sendResponseHeaders(status, length)
        exchange.responseBody.use(write)
    }

    private fun answer(link: String): TikTokResponse {
        val start = System.nanoTime()
        val name = link.substringBefore('?').trimEnd('/').substringAfterLast('/')
        val post = root.listFiles()?.firstOrNull { it.isDirectory && it.name == name }
            ?: return TikTokResponse(-1, "Url parsing is failed! Please check url.", 0.0, null)
        val files = post.listFiles()!!.sortedBy { it.name }
        val video = files.firstOrNull { it.extension == "mp4" }
        val music = files.firstOrNull { it.extension == "mp3" }
        val images = files.filter { it.extension in listOf("jpg", "jpeg", "png", "webp") }
        fun fileUrl(file: File?) = file?.let { "$url/files/${post.name}/${it.name}" } ?: ""
        val cover = fileUrl(images.firstOrNull())
        val size = video?.length() ?: 0L
        val info = AllInfo(
            aweme_id = post.name, id = post.name, region = "", title = post.name, cover = cover,
            origin_cover = cover, duration = 0, play = fileUrl(video), wmplay = fileUrl(video),
            hdplay = fileUrl(video), size = size, wm_size = size, hd_size = size, music = fileUrl(music),
            music_info = MusicInfo(
                post.name, music?.nameWithoutExtension ?: "", fileUrl(music), cover, "", true, 0, ""
            ),
            play_count = 0, digg_count = 0, comment_count = 0, share_count = 0, download_count = 0,
            collect_count = 0, create_time = post.lastModified() / 1000, anchors = null, anchors_extras = "",
            is_ad = false, commerce_info = CommerceInfo(false, false, 0, false), commercial_video_info = "",
            author = AuthorInfo(post.name, post.name, post.name, cover), images = images.map { fileUrl(it) }
        )
        return TikTokResponse(0, "success", (System.nanoTime() - start) / 1e9, info)
    }
}
