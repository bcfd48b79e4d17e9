package com.brameria.dev.ttdownloader

import download.MusicDownloader

/**
 * Throws if pressed before the music lookup in PlayerActivity.initData has completed, or if it
 * returned null.
 */
class DownloadMusicAction(private val activity: PlayerActivity) : () -> Unit {
    override fun invoke() {
        MusicDownloader.download(activity, activity.music!!)
    }
}
