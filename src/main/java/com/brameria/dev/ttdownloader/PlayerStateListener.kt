package com.brameria.dev.ttdownloader

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener
import logging.Logger

/**
 * The player's state listener: logs each state the player reports.
 */
class PlayerStateListener(private val id: Int) : GSYStateUiListener {
    override fun onStateChanged(state: Int) {
        // Logs the raw state number at debug level.
        Logger.debug("player state $state")
    }
}
