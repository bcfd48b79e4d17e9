/*
 * Extends the GSY standard player with a row of four app buttons, inflated from
 * view_player_controls into the player itself and exposed as fields for callers to wire.
 */
package com.brameria.dev.ttdownloader.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.brameria.dev.ttdownloader.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The player with the app's own row of buttons (wallpaper, music, copy link, share) laid over
 * its bottom edge.
 */
class VideoPlayerView(context: Context, attrs: AttributeSet?) : StandardGSYVideoPlayer(context, attrs) {

    val paperButton: TextView
    val musicButton: TextView
    val copyButton: TextView
    val shareButton: TextView

    init {
        // attachToRoot is false, so inflate returns the controls' own root, which addView then
        // places. With true, it would return the player, and the lookups below would search the
        // whole player.
        val controls = LayoutInflater.from(context).inflate(R.layout.view_player_controls, this, false)
        addView(controls)
        // The !! makes a controls layout that lacks one of these ids fail while the view is
        // constructed, not later on a click.
        paperButton = controls.findViewById<TextView>(R.id.paperButton)!!
        musicButton = controls.findViewById<TextView>(R.id.musicButton)!!
        copyButton = controls.findViewById<TextView>(R.id.copyButton)!!
        shareButton = controls.findViewById<TextView>(R.id.shareButton)!!
    }
}
