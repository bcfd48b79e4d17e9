package com.brameria.dev.library.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout clipped to rounded corners of a fixed radius.
 */
class RoundConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    init {
        outlineProvider = RoundOutlineProvider
        // Without clipToOutline the outline only shapes the shadow, and children would draw past
        // the corners.
        clipToOutline = true
    }
}
