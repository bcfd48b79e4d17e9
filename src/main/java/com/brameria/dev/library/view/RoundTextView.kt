package com.brameria.dev.library.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView clipped to rounded corners of a fixed radius.
 */
class RoundTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        outlineProvider = RoundOutlineProvider
        // Clips the background and the text alike to the shared 8dp outline.
        clipToOutline = true
    }
}
