package com.brameria.dev.library.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout

/**
 * A LinearLayout clipped to rounded corners of a fixed radius.
 */
class RoundLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        outlineProvider = RoundOutlineProvider
        clipToOutline = true
    }
}

/**
 * Outline shared by the round views: the view's bounds with 8dp corners.
 */
internal object RoundOutlineProvider : ViewOutlineProvider() {

    private const val RADIUS_DP = 8f

    override fun getOutline(view: View, outline: Outline) {
        // The radius is in pixels: 8dp at density 2.0 gives 16px. The bounds are read on every
        // call, so nothing is cached between sizes.
        outline.setRoundRect(0, 0, view.width, view.height, RADIUS_DP * view.resources.displayMetrics.density)
    }
}
