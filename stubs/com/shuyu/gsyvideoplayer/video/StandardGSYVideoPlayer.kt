// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (the library is not served here): a player
// view that decodes nothing; it keeps its url and playback state, tells its state listener of each
// change, and carries the fullscreen and back buttons and the thumbnail.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

open class StandardGSYVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val fullscreenButton = ImageView(context).apply { contentDescription = "fullscreen" }
    val backButton = ImageView(context).apply { contentDescription = "back" }

    /** Shown under the buttons; setting it replaces the previous one. */
    var thumbImageView: View? = null
        set(value) {
            field?.let { removeView(it) }
            field = value
            value?.let { addView(it, 0) }
        }

    var url: String = ""
        private set
    var currentState = CURRENT_STATE_NORMAL
        private set
    var isFullscreen = false
        private set
    private var touchWiget = false
    private var needLockFull = false
    private var videoAllCallBack: VideoAllCallBack? = null
    private var stateUiListener: GSYStateUiListener? = null

    init {
        addView(backButton)
        addView(fullscreenButton)
    }

    fun setIsTouchWiget(touch: Boolean) {
        touchWiget = touch
    }

    fun setNeedLockFull(lock: Boolean) {
        needLockFull = lock
    }

    fun setIfCurrentIsFullscreen(fullscreen: Boolean) {
        isFullscreen = fullscreen
    }

    @Suppress("UNUSED_PARAMETER")
    fun startWindowFullscreen(context: Context, actionBar: Boolean, statusBar: Boolean) {
        isFullscreen = true
    }

    fun setVideoAllCallBack(callBack: VideoAllCallBack?) {
        videoAllCallBack = callBack
    }

    fun setGSYStateUiListener(listener: GSYStateUiListener?) {
        stateUiListener = listener
    }

    @Suppress("UNUSED_PARAMETER")
    fun setUp(url: String, cacheWithPlay: Boolean, title: String): Boolean {
        this.url = url
        GSYVideoManager.players.add(this)
        return true
    }

    /**
     * Goes straight to the playing state and tells the state listener, unlike the library's
     * player, which first prepares the url in a preparing state and reaches playing only once the
     * media is ready.
     */
    fun startPlayLogic() {
        changeState(CURRENT_STATE_PLAYING)
    }

    fun onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            changeState(CURRENT_STATE_PAUSE)
        }
    }

    fun onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            changeState(CURRENT_STATE_PLAYING)
        }
    }

    internal fun changeState(state: Int) {
        currentState = state
        stateUiListener?.onStateChanged(state)
    }

    companion object {
        const val CURRENT_STATE_NORMAL = 0
        const val CURRENT_STATE_PLAYING = 2
        const val CURRENT_STATE_PAUSE = 5
    }
}
