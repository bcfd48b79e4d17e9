package util

import android.os.Build

/**
 * A getter, so SDK_INT is checked on each read. Q is API 29.
 */
object StorageConfig {
    /**
     * From Android 10 on, files go through MediaStore and are known by content URIs.
     */
    val scopedStorage: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
