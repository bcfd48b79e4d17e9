// Stand-in for GSYVideoPlayer's GSYStateUiListener (the library is not served here): told each
// new state of the player (the StandardGSYVideoPlayer.CURRENT_STATE_* values).
package com.shuyu.gsyvideoplayer.listener

interface GSYStateUiListener {
    fun onStateChanged(state: Int)
}
