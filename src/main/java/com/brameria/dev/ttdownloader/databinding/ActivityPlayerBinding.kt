/*
 * Typed references to the player screen's root layout, animation view and video player view,
 * looked up once by id.
 */
package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.view.VideoPlayerView

/**
 * View binding of layout/activity_player.xml.
 */
class ActivityPlayerBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val animView: LottieAnimationView,
    @JvmField val videoPlayer: VideoPlayerView
) : ViewBinding {

    /**
     * Returns the root typed as FrameLayout.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityPlayerBinding {
            // The root must be a FrameLayout, or the cast throws ClassCastException; arguments
            // follow the constructor's parameter order.
            return ActivityPlayerBinding(
                rootView as FrameLayout,
                findRequired(rootView, R.id.animView),
                findRequired(rootView, R.id.videoPlayer)
            )
        }
    }
}
