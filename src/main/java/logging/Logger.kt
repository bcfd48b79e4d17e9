/*
 * Every method here ends in Log.println under the single TTDownloader tag, so filtering logcat on
 * that tag shows all of them.
 */
package logging

import android.util.Log

/**
 * The app's one logger, over android.util.Log.
 */
object Logger {
    private const val TAG = "TTDownloader"

    /**
     * level is one of android.util.Log's priority constants, such as Log.DEBUG or Log.ERROR.
     */
    @JvmStatic
    fun log(level: Int, text: String) {
        Log.println(level, TAG, text)
    }

    @JvmStatic
    fun log(text: String) = log(Log.DEBUG, text)

    @JvmStatic
    fun debug(text: String) = log(Log.DEBUG, text)

    @JvmStatic
    fun e(text: String) = log(Log.ERROR, text)

    /**
     * For 2 it writes "downloadType 2" at DEBUG.
     */
    @JvmStatic
    fun logDownloadType(downloadType: Int) = log(Log.DEBUG, "downloadType $downloadType")
}
