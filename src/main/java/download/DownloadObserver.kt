package download

import com.brameria.dev.ttdownloader.bean.DownloadTaskBean

/**
 * Receives the download events that DownloadEvents posts.
 */
interface DownloadObserver {
    /**
     * The only event whose bean may be null.
     */
    fun onStart(bean: DownloadTaskBean?)

    fun onProgress(downloadTaskBean: DownloadTaskBean)

    fun onSuccess(downloadTaskBean: DownloadTaskBean)

    fun onFail(downloadTaskBean: DownloadTaskBean)
}
