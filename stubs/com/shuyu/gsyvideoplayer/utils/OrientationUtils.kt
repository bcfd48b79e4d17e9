// Stand-in for GSYVideoPlayer's OrientationUtils (the library is not served here): switches the
// activity between portrait and landscape for the player's fullscreen button.
package com.shuyu.gsyvideoplayer.utils

import android.app.Activity
import android.content.pm.ActivityInfo
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * This turns only on click, unlike GSYVideoPlayer's, which also follows the device sensor.
 */
class OrientationUtils(
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") player: StandardGSYVideoPlayer
) {
    /** 1 while turned to landscape by resolveByClick, else 0. */
    var isLand = 0

    /** Follows isLand: 0 until the first resolveByClick turns the screen. */
    var screenType = 0

    /** Toggles between portrait and landscape and asks the activity for that orientation. */
    fun resolveByClick() {
        isLand = if (isLand == 1) 0 else 1
        screenType = isLand
        activity.requestedOrientation = if (isLand == 1) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /** No sensor listener is kept by this stand-in, so there is nothing to release. */
    fun releaseListener() {
    }
}
