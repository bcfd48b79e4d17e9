/*
 * Opens PhotoWallpaperActivity for the photo activity's sourceId with the open_right/base_open
 * transition, as a callable that takes no arguments.
 */
package com.brameria.dev.ttdownloader

class SetWallpaperAction(private val activity: PlayPhotoActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(
            PhotoWallpaperActivity.IntentFactory.newIntent(activity, activity.sourceId),
        )
        activity.overridePendingTransition(R.anim.open_right, R.anim.base_open)
    }
}
