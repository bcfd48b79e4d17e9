package download

import com.brameria.dev.ttdownloader.bean.DownloadTaskBean
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hands each download event to every registered observer, on the thread that posts it.
 */
object DownloadEvents {
    /**
     * Copy-on-write: an observer may register or unregister during an event, and the running loop
     * keeps the old set.
     */
    private val observers = CopyOnWriteArraySet<DownloadObserver>()

    fun register(observer: DownloadObserver) {
        // A set, so registering twice still delivers each event once.
        observers.add(observer)
    }

    fun unregister(observer: DownloadObserver) {
        observers.remove(observer)
    }

    fun onProgress(task: DownloadTaskBean) = observers.forEach { it.onProgress(task) }

    fun onSuccess(task: DownloadTaskBean) = observers.forEach { it.onSuccess(task) }

    fun onFailure(task: DownloadTaskBean) = observers.forEach { it.onFail(task) }
}
