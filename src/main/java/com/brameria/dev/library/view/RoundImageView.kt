package com.brameria.dev.library.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView clipped to rounded corners of a fixed radius.
 */
class RoundImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        // Uses the shared provider, so every round view gets the same 8dp radius.
        outlineProvider = RoundOutlineProvider
        clipToOutline = true
    }
}
