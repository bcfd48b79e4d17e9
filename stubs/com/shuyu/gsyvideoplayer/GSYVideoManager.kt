// Stand-in for GSYVideoPlayer's GSYVideoManager (the library is not served here): knows the players
// that were set up and releases them all at once.
package com.shuyu.gsyvideoplayer

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import java.util.Collections
import java.util.WeakHashMap

object GSYVideoManager {
    /** Players set up since the last release; held weakly so a closed screen's player can go. */
    internal val players: MutableSet<StandardGSYVideoPlayer> = Collections.newSetFromMap(WeakHashMap())

    /** Puts every set-up player back to the normal (stopped) state. */
    @JvmStatic
    fun releaseAllVideos() {
        // GSYVideoPlayer's version also releases the media player.
        val released = players.toList()
        players.clear()
        for (player in released) {
            player.changeState(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL)
        }
    }
}
