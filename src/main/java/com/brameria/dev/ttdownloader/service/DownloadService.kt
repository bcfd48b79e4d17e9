/*
 * Runs a bound Android service whose binder downloads a task's video, its comma-separated images
 * or its music over HTTP with OkHttp, and writes the files to shared storage. When
 * StorageConfig.scopedStorage is set, files go through MediaStore; otherwise they are written as
 * plain files under the public DCIM or Music directory. Each binder method reads the response body
 * in chunks of up to 4096 bytes. After each chunk it updates the caller's DownloadTaskBean in
 * place and saves it with DownloadTaskStore, and saves a per-type bean with VideoStore, PhotoStore
 * or MusicStore. It ends with DownloadEvents.onSuccess, or with onFailure once isDownloading is
 * cleared.
 */
package com.brameria.dev.ttdownloader.service

import android.app.Service
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.MediaStore
import com.brameria.dev.ttdownloader.MyApp
import com.brameria.dev.ttdownloader.bean.DownloadTaskBean
import com.brameria.dev.ttdownloader.bean.MusicBean
import com.brameria.dev.ttdownloader.bean.PhotoBean
import com.brameria.dev.ttdownloader.bean.VideoBean
import com.brameria.dev.ttdownloader.db.DownloadTaskStore
import com.brameria.dev.ttdownloader.db.MusicStore
import com.brameria.dev.ttdownloader.db.PhotoStore
import com.brameria.dev.ttdownloader.db.VideoStore
import download.DownloadEvents
import util.StorageConfig
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import org.simple.eventbus.EventBus
import java.io.File

/**
 * The service keeps no fields of its own. All download state lives in the DownloadTaskBean passed
 * to each binder call and in the stores it is saved to.
 */
class DownloadService : Service() {
    override fun onCreate() {
        super.onCreate()
        // Registers this instance with the default EventBus for the service's whole lifetime. The
        // matching unregister in onDestroy keeps the bus from holding on to a destroyed service.
        EventBus.getDefault().register(this)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // A new DownloadBinder is returned on each bind. It is an inner class so its methods can
        // call fileInside and progressOf on this service instance.
        return DownloadBinder()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The intent is ignored, so starting the service triggers no download; downloads only
        // begin through the binder methods. START_STICKY asks the system to recreate the service
        // if it is killed.
        return START_STICKY
    }

    /**
     * Resolves name against dir and throws unless the result stays inside dir. For example, dir
     * DCIM with name "../Music/a.mp4" canonicalises to a path outside DCIM and is rejected, while
     * "a.mp4" passes.
     */
    private fun fileInside(dir: File, name: String): File {
        val file = File(dir, name)
        // The trailing separator makes the prefix test match whole directory names. Without it, a
        // file resolving into a sibling such as DCIM2 would still start with the DCIM path and
        // pass.
        val basePath = dir.canonicalPath + File.separator
        if (!file.canonicalPath.startsWith(basePath)) {
            // Callers invoke this inside their try blocks, so this exception reaches their catch.
            // The task is then reported through DownloadEvents.onFailure and nothing is written.
            throw Exception("Invalid file name: $name")
        }
        return file
    }

    /**
     * Percentage of bytes received against the Content-Length header: 2048 of 8192 bytes gives
     * 2048 * 100 / 8192 = 25. The multiply happens on Long before the divide, so whole-percent steps
     * are kept instead of truncating to zero. With no Content-Length it stays 0 until the download
     * ends.
     */
    private fun progressOf(totalBytesRead: Long, fileSize: Long): Int =
        if (fileSize > 0) (totalBytesRead * 100 / fileSize).toInt() else 0

    inner class DownloadBinder : Binder() {
        /**
         * Blocks the calling thread for the whole transfer, because execute() is synchronous. The
         * steps run in order: request, open destination, copy with per-chunk saves and progress
         * events, a final save with finished flags, then the success event. The tikTokInfo
         * argument is mutated and saved as it goes, so the caller sees its progress fields change.
         */
        fun downloadVideo(tikTokInfo: DownloadTaskBean) {
            Logger.log("下载视频")
            try {
                val request = Request.Builder()
                    .url(tikTokInfo.videoUrl)
                    .build()
                // use closes the response, and with it the body stream, on both normal exit and
                // exceptions. A non-2xx status throws straight into the catch below.
                OkHttpClient().newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw Exception("Failed to download video: $response")

                    val source = response.body?.source() ?: throw Exception("Empty response body")
                    val inputStream = source.inputStream()
                    val buffer = ByteArray(4096) // 定义缓冲区大小
                    var totalBytesRead = 0L
                    // OkHttp reports -1 when the server sends no Content-Length, and the elvis
                    // covers a null body. progressOf treats any non-positive size as unknown and
                    // yields 0.
                    val fileSize = response.body?.contentLength() ?: -1
                    var videoBean: VideoBean? = null
                    // On the MediaStore path, insert creates an entry named after the task id
                    // under DCIM and returns its content Uri, and openOutputStream writes the
                    // bytes into that entry. The other branch writes a java.io.File directly.
                    if (StorageConfig.scopedStorage) {
                        Logger.log("Android 10 或以上")
                        val resolver = MyApp.instance!!.contentResolver
                        val values = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, "${tikTokInfo.id}.mp4")
                            put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                        }
                        // If insert returns null, the let block is skipped and no bytes are
                        // copied. videoBean then stays null, and the videoBean!! after the
                        // branches throws into the catch, so the task is reported as failed.
                        val videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                        videoUri?.let {
                            val outputStream = resolver.openOutputStream(it)
                            outputStream.use { output ->
                                // 在这里记录下载开始事件
                                MyApp.instance!!.firebaseAnalytics.logEvent("tt_downloading", Bundle())
                                var bytesRead: Int
                                // read returns at most buffer.size bytes and -1 at end of stream.
                                // The also stores the count so the loop body writes exactly the
                                // bytes just read.
                                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                    output?.write(buffer, 0, bytesRead)
                                    totalBytesRead += bytesRead
                                    // progressOf is recomputed from the running total on every
                                    // chunk. For example, 6144 of 8192 bytes gives 75.
                                    val progress = progressOf(totalBytesRead, fileSize)
                                    tikTokInfo.apply {
                                        downloadVideoProgress = progress
                                        downloadFileSize = totalBytesRead
                                        maxFileSize = fileSize
                                        isDownloading = true
                                        downloadType = 0
                                        // this.videoUri names the task's property, because inside
                                        // apply the bare name videoUri would refer to the local
                                        // Uri variable of the enclosing block.
                                        this.videoUri = it.toString()
                                    }
                                    // A fresh VideoBean snapshot is built from tikTokInfo on every
                                    // chunk, after the apply above, so it carries the current
                                    // progress. An 8 MiB body read in 4096-byte chunks gives at
                                    // least 2048 rebuilds, saves and progress events.
                                    videoBean = VideoBean(
                                        tikTokInfo.id,
                                        tikTokInfo.userName,
                                        tikTokInfo.userAvatar,
                                        tikTokInfo.title,
                                        tikTokInfo.cover,
                                        tikTokInfo.videoUrl,
                                        tikTokInfo.sourceUrl,
                                        tikTokInfo.createTime,
                                        tikTokInfo.videoUri,
                                        tikTokInfo.isDownloading,
                                        tikTokInfo.downloadType,
                                        tikTokInfo.downloadVideoProgress
                                    )
                                    // Both stores are written on every chunk, so a reader of
                                    // either store sees progress advance during the transfer, not
                                    // only at the end.
                                    DownloadTaskStore.save(tikTokInfo)
                                    VideoStore.save(videoBean!!)
                                    // 发送下载进度事件
                                    DownloadEvents.onProgress(tikTokInfo)
                                }
                                // Flushes before use closes the stream, so any buffered bytes
                                // reach the MediaStore entry before the completion flags are set
                                // below.
                                output?.flush()
                            }
                        }
                    } else {
                        Logger.log("Android 10 以下")
                        // On this path the file is named from the task id and checked with
                        // fileInside before anything is opened. A rejected name never creates a
                        // file.
                        val file = fileInside(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                            "${tikTokInfo.id}.mp4"
                        )
                        file.outputStream().use { output ->
                            // 在这里记录下载开始事件
                            MyApp.instance!!.firebaseAnalytics.logEvent("tt_downloading", Bundle())
                            var bytesRead: Int
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                output.write(buffer, 0, bytesRead)
                                totalBytesRead += bytesRead
                                val progress = progressOf(totalBytesRead, fileSize)
                                tikTokInfo.apply {
                                    downloadVideoProgress = progress
                                    downloadFileSize = totalBytesRead
                                    maxFileSize = fileSize
                                    isDownloading = true
                                    downloadType = 0
                                    // Uri.fromFile produces a file: scheme Uri for the written
                                    // path. On the other branch, the stored value is the
                                    // MediaStore content Uri instead.
                                    videoUri = Uri.fromFile(file).toString()
                                }
                                videoBean = VideoBean(
                                    tikTokInfo.id,
                                    tikTokInfo.userName,
                                    tikTokInfo.userAvatar,
                                    tikTokInfo.title,
                                    tikTokInfo.cover,
                                    tikTokInfo.videoUrl,
                                    tikTokInfo.sourceUrl,
                                    tikTokInfo.createTime,
                                    tikTokInfo.videoUri,
                                    tikTokInfo.isDownloading,
                                    tikTokInfo.downloadType,
                                    tikTokInfo.downloadVideoProgress
                                )
                                DownloadTaskStore.save(tikTokInfo)
                                VideoStore.save(videoBean!!)
                                // 发送下载进度事件
                                DownloadEvents.onProgress(tikTokInfo)
                            }
                            output.flush()
                        }
                    }
                    // Runs only after a branch has finished copying. The finished flags are set on
                    // both the task and the last snapshot before the final VideoStore save.
                    tikTokInfo.isVideoed = true
                    tikTokInfo.isDownloading = false
                    videoBean?.apply { isDownloading = false }
                    videoBean?.apply { isVideoed = true }
                    // Runs once after the copy loop. By then videoBean holds the last snapshot
                    // built in the loop, and it is saved again with its finished flags set.
                    VideoStore.save(videoBean!!)
                    // 发送下载完成事件
                    DownloadEvents.onSuccess(tikTokInfo)
                    // 在这里记录下载成功事件
                    MyApp.instance!!.firebaseAnalytics.logEvent("tt_download_success", Bundle())
                }
            } catch (e: Exception) {
                // Catches everything thrown in the try: a non-success status, an empty body, a
                // name rejected by fileInside, I/O errors and the videoBean!! on a null bean.
                // Other progress fields keep the values from the last chunk.
                Logger.log("DownloadBind ${e.message}")
                // 在这里记录下载失败事件
                tikTokInfo.apply {
                    isDownloading = false
                }
                // 发送下载错误事件
                DownloadEvents.onFailure(tikTokInfo)
                // The failure analytics event is logged after DownloadEvents.onFailure, mirroring
                // the success path, where the success event follows onSuccess.
                MyApp.instance!!.firebaseAnalytics.logEvent("tt_download_failed", Bundle())
            }
        }

        /**
         * Downloads each URL in tikTokInfo.images one after another, each into its own
         * timestamp-named PNG. Per-chunk byte progress and per-image count progress share the
         * downloadPhotoProgress field. onSuccess is sent only once, after every image has
         * finished.
         */
        fun downloadImages(tikTokInfo: DownloadTaskBean) {
            try {
                var count = 0f
                val urls = tikTokInfo.images
                // split always returns at least one element. An empty images string gives a total
                // of 1 and a single empty URL, which Request.Builder.url rejects, so the run ends
                // in the catch.
                val total = urls.split(",").size.toFloat()
                // An exception on any image leaves forEach, and the remaining URLs are skipped.
                // Images already written, and their saved PhotoBeans, stay in place.
                urls.split(",").forEach {
                    Logger.log(it)
                    val request = Request.Builder()
                        .url(it)
                        .build()
                    OkHttpClient().newCall(request).execute().use { response ->
                        if (!response.isSuccessful) throw Exception("Failed to download video: $response")

                        val source =
                            response.body?.source() ?: throw Exception("Empty response body")
                        val inputStream = source.inputStream()
                        val buffer =
                            ByteArray(4096) // 4kb
                        // This is the byte length of the current image only, so the per-chunk
                        // progress below restarts from 0 for each image.
                        val fileSize = response.body?.contentLength() ?: -1
                        var totalBytesRead = 0L
                        var photoBean: PhotoBean? = null
                        if (StorageConfig.scopedStorage) {
                            Logger.log("Android 10 或以上")
                            val resolver = MyApp.instance!!.contentResolver
                            // The millisecond timestamp serves as both the display name and the
                            // first PhotoBean argument, and it is the same for every chunk of one
                            // image.
                            val date = System.currentTimeMillis()
                            val values = ContentValues().apply {
                                put(MediaStore.MediaColumns.DISPLAY_NAME, "$date.png")
                                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                            }
                            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                            // The lambda names its parameter uri, so inside it the bare it still
                            // refers to the image URL from the forEach.
                            imageUri?.let { uri ->
                                val outputStream = resolver.openOutputStream(uri)
                                outputStream.use { output ->
                                    // 在这里记录下载开始事件
                                    MyApp.instance!!.firebaseAnalytics.logEvent("tt_downloading", Bundle())

                                    var bytesRead: Int
                                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                        output?.write(buffer, 0, bytesRead)
                                        totalBytesRead += bytesRead
                                        val progress = progressOf(totalBytesRead, fileSize)
                                        tikTokInfo.apply {
                                            downloadPhotoProgress = progress
                                            downloadFileSize = totalBytesRead
                                            maxFileSize = fileSize
                                            isDownloading = true
                                            downloadType = 2
                                            photoUri = uri.toString()
                                        }
                                        // it here is the image URL being downloaded, not the
                                        // MediaStore Uri. That Uri is passed separately through
                                        // tikTokInfo.photoUri.
                                        photoBean = PhotoBean(
                                            date,
                                            tikTokInfo.id,
                                            tikTokInfo.userName,
                                            tikTokInfo.userAvatar,
                                            tikTokInfo.title,
                                            tikTokInfo.cover,
                                            it,
                                            tikTokInfo.createTime,
                                            tikTokInfo.photoUri,
                                            tikTokInfo.isDownloading,
                                            tikTokInfo.downloadType
                                        )
                                        DownloadTaskStore.save(tikTokInfo)
                                        // PhotoStore receives one bean per chunk with the same
                                        // date value. The bean for each image is saved again below
                                        // once that image is finished.
                                        PhotoStore.save(photoBean!!)
                                    }
                                    output?.flush() //输出流
                                    // count advances only after an image's bytes are flushed. With
                                    // 3 URLs, after the second image 2 / 3 * 100 is 66.67, which
                                    // toInt truncates to 66.
                                    count++
                                    val progress = (count / total * 100).toInt()
                                    // This overwrites the byte percentage written during the chunk
                                    // loop. The progress event that follows therefore reports the
                                    // share of images finished, not bytes.
                                    tikTokInfo.apply { downloadPhotoProgress = progress }
                                    // 发送下载进度事件
                                    DownloadEvents.onProgress(tikTokInfo)
                                }
                            }
                        } else {
                            Logger.log("Android 10 以下")
                            val date = System.currentTimeMillis()
                            // The name comes only from the timestamp, so it carries no path text
                            // taken from the task.
                            val file = File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                                "$date.png"
                            )
                            file.outputStream().use { output ->
                                // 在这里记录下载开始事件
                                MyApp.instance!!.firebaseAnalytics.logEvent("tt_downloading", Bundle())
                                var bytesRead: Int
                                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                    output.write(buffer, 0, bytesRead)
                                    totalBytesRead += bytesRead
                                    val progress = progressOf(totalBytesRead, fileSize)
                                    tikTokInfo.apply {
                                        downloadPhotoProgress = progress
                                        downloadFileSize = totalBytesRead
                                        maxFileSize = fileSize
                                        isDownloading = true
                                        downloadType = 2
                                        photoUri = Uri.fromFile(file).toString()
                                    }
                                    photoBean = PhotoBean(
                                        date,
                                        tikTokInfo.id,
                                        tikTokInfo.userName,
                                        tikTokInfo.userAvatar,
                                        tikTokInfo.title,
                                        tikTokInfo.cover,
                                        it,
                                        tikTokInfo.createTime,
                                        tikTokInfo.photoUri,
                                        tikTokInfo.isDownloading,
                                        tikTokInfo.downloadType
                                    )
                                    DownloadTaskStore.save(tikTokInfo)
                                    PhotoStore.save(photoBean!!)
                                }
                                output.flush() //输出流
                                count++
                                val progress = (count / total * 100).toInt()
                                tikTokInfo.apply { downloadPhotoProgress = progress }
                                // 发送下载进度事件
                                DownloadEvents.onProgress(tikTokInfo)
                            }
                        }
                        // These flags are set once per image, so isPhotoed becomes true after the
                        // first image completes, while later images may still be pending.
                        tikTokInfo.isPhotoed = true
                        tikTokInfo.isDownloading = false
                        photoBean?.apply { isDownloading = false }
                        photoBean?.apply { isPhotoed = true }
                        // If the MediaStore insert returned null, photoBean is still null here and
                        // the !! throws. That ends the whole images run in the catch.
                        PhotoStore.save(photoBean!!)
                    }
                }
                // 发送下载完成事件
                DownloadEvents.onSuccess(tikTokInfo)
                // 在这里记录下载成功事件
                MyApp.instance!!.firebaseAnalytics.logEvent("tt_download_success", Bundle())
            } catch (e: Exception) {
                // Reached on the first failing image. Task fields set by earlier images, such as
                // isPhotoed and photoUri, keep their values, and only isDownloading is cleared.
                Logger.log("DownloadBind ${e.message}")
                // 在这里记录下载失败事件
                tikTokInfo.apply {
                    isDownloading = false
                }
                // 发送下载错误事件
                DownloadEvents.onFailure(tikTokInfo)
                MyApp.instance!!.firebaseAnalytics.logEvent("tt_download_failed", Bundle())
            }
        }

        /**
         * Follows the same order as downloadVideo, but uses the MP3 URL, progress field and
         * downloadType 1. It writes under the Music directory, with the file named from musicName
         * rather than the task id.
         */
        fun downloadMusic(tikTokInfo: DownloadTaskBean) {
            Logger.log("下载MP3")
            try {
                val request = Request.Builder()
                    .url(tikTokInfo.mp3Url)
                    .build()
                OkHttpClient().newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw Exception("Failed to download MP3: $response")

                    val source = response.body?.source() ?: throw Exception("Empty response body")
                    val inputStream = source.inputStream()
                    val buffer = ByteArray(4096) // 定义缓冲区大小
                    var totalBytesRead = 0L
                    val fileSize = response.body?.contentLength() ?: -1
                    var musicBean: MusicBean? = null
                    if (StorageConfig.scopedStorage) {
                        Logger.log("Android 10 或以上")
                        val resolver = MyApp.instance!!.contentResolver
                        val values = ContentValues().apply {
                            // The display name is built from musicName as given, and on this path
                            // it is not checked with fileInside.
                            put(MediaStore.MediaColumns.DISPLAY_NAME, "${tikTokInfo.musicName}.mp3")
                            put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
                            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC)
                        }
                        // As with video, a null insert result skips the copy, leaves musicBean
                        // null, and turns the final save into a failure through the catch.
                        val audioUri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                        audioUri?.let {
                            val outputStream = resolver.openOutputStream(it)
                            outputStream.use { output ->
                                // 在这里记录下载开始事件
                                MyApp.instance!!.firebaseAnalytics.logEvent("tt_downloading", Bundle())

                                var bytesRead: Int
                                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                    output?.write(buffer, 0, bytesRead)
                                    totalBytesRead += bytesRead
                                    val progress = progressOf(totalBytesRead, fileSize)
                                    tikTokInfo.apply {
                                        downloadMP3Progress = progress
                                        downloadFileSize = totalBytesRead
                                        maxFileSize = fileSize
                                        isDownloading = true
                                        downloadType = 1
                                        // it here is the audio content Uri, because this let block
                                        // uses the default parameter name.
                                        mp3Uri = it.toString()
                                    }
                                    // Unlike the video and photo snapshots, MusicBean also
                                    // receives maxFileSize and downloadFileSize, so MusicStore
                                    // keeps the byte counts alongside the percentage.
                                    musicBean = MusicBean(
                                        tikTokInfo.id,
                                        tikTokInfo.musicName,
                                        tikTokInfo.musicCover,
                                        tikTokInfo.mp3Url,
                                        tikTokInfo.sourceUrl,
                                        tikTokInfo.createTime,
                                        tikTokInfo.mp3Uri,
                                        tikTokInfo.isDownloading,
                                        tikTokInfo.downloadType,
                                        tikTokInfo.downloadMP3Progress,
                                        tikTokInfo.maxFileSize,
                                        tikTokInfo.downloadFileSize
                                    )
                                    DownloadTaskStore.save(tikTokInfo)
                                    MusicStore.save(musicBean!!)
                                    // 发送下载进度事件
                                    DownloadEvents.onProgress(tikTokInfo)
                                }
                                output?.flush()
                            }
                        }
                    } else {
                        Logger.log("Android 10 以下")
                        // fileInside rejects a musicName that resolves outside the Music
                        // directory. For example, "../x" throws before any file is created.
                        val file = fileInside(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC),
                            "${tikTokInfo.musicName}.mp3"
                        )
                        file.outputStream().use { output ->
                            // 在这里记录下载开始事件
                            MyApp.instance!!.firebaseAnalytics.logEvent("tt_downloading", Bundle())
                            var bytesRead: Int
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                output.write(buffer, 0, bytesRead)
                                totalBytesRead += bytesRead
                                val progress = progressOf(totalBytesRead, fileSize)
                                tikTokInfo.apply {
                                    downloadMP3Progress = progress
                                    downloadFileSize = totalBytesRead
                                    maxFileSize = fileSize
                                    isDownloading = true
                                    downloadType = 1
                                    mp3Uri = Uri.fromFile(file).toString()
                                }
                                musicBean = MusicBean(
                                    tikTokInfo.id,
                                    tikTokInfo.musicName,
                                    tikTokInfo.musicCover,
                                    tikTokInfo.mp3Url,
                                    tikTokInfo.sourceUrl,
                                    tikTokInfo.createTime,
                                    tikTokInfo.mp3Uri,
                                    tikTokInfo.isDownloading,
                                    tikTokInfo.downloadType,
                                    tikTokInfo.downloadMP3Progress,
                                    tikTokInfo.maxFileSize,
                                    tikTokInfo.downloadFileSize
                                )
                                DownloadTaskStore.save(tikTokInfo)
                                MusicStore.save(musicBean!!)
                                // 发送下载进度事件
                                DownloadEvents.onProgress(tikTokInfo)
                            }
                            output.flush()
                        }
                    }
                    // These flags are set only after the copy completes without throwing, so they
                    // are never true on the failure path.
                    tikTokInfo.isMP3ed = true
                    tikTokInfo.isDownloading = false
                    musicBean?.apply { isDownloading = false }
                    musicBean?.apply { isMP3ed = true }
                    // Saves the last in-loop snapshot again, now carrying isDownloading false and
                    // isMP3ed true.
                    MusicStore.save(musicBean!!)
                    // 发送下载完成事件
                    DownloadEvents.onSuccess(tikTokInfo)
                    // 在这里记录下载成功事件
                    MyApp.instance!!.firebaseAnalytics.logEvent("tt_download_success", Bundle())
                }
            } catch (e: Exception) {
                // Any exception from request, storage or the musicBean!! ends here. Only
                // isDownloading is reset before onFailure is sent.
                Logger.log("DownloadBind ${e.message}")
                // 在这里记录下载失败事件
                tikTokInfo.apply {
                    isDownloading = false
                }
                // 发送下载错误事件
                DownloadEvents.onFailure(tikTokInfo)
                MyApp.instance!!.firebaseAnalytics.logEvent("tt_download_failed", Bundle())
            }
        }
    }

}
