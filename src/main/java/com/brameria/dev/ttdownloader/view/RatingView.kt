package com.brameria.dev.ttdownloader.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.brameria.dev.ttdownloader.R

/**
 * A row of five stars; clicking star i (1..5) marks stars 1..i, makes i the rating and tells the
 * listener.
 */
class RatingView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /** The last rating clicked, 0 until a star is clicked. */
    var rating = 0
        private set

    private var listener: OnRatingListener? = null

    /**
     * index runs 0..4, so a click gives ratings 1..5.
     */
    private val stars = List(STAR_COUNT) { index ->
        TextView(context).apply {
            text = "★"
            textSize = 32f
            setPadding(8, 0, 8, 0)
            setTextColor(context.getColor(R.color.co_AAAAAA))
            // Each star rates on its own click. There is no drag or half-star input.
            setOnClickListener { rate(index + 1) }
        }
    }

    init {
        orientation = HORIZONTAL
        stars.forEach { addView(it) }
    }

    fun setOnRatingListener(listener: OnRatingListener) {
        this.listener = listener
    }

    private fun rate(value: Int) {
        rating = value
        // Stars below value turn red. For example, value 3 colours indexes 0, 1 and 2 and greys 3
        // and 4.
        stars.forEachIndexed { index, star ->
            star.setTextColor(context.getColor(if (index < value) R.color.red else R.color.co_AAAAAA))
        }
        // Called on every click, including a repeat of the current rating.
        listener?.onRating(value)
    }

    interface OnRatingListener {
        fun onRating(rating: Int)
    }

    private companion object {
        const val STAR_COUNT = 5
    }
}
