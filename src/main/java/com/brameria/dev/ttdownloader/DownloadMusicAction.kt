package com.brameria.dev.ttdownloader

import util.MusicSaver

/**
 * Does nothing if pressed before the music lookup in PlayerActivity.initData has completed, or if
 * it returned null.
 */
class DownloadMusicAction(private val activity: PlayerActivity) : () -> Unit {
    override fun invoke() {
        activity.music?.let { MusicSaver.save(activity, it) }
    }
}
