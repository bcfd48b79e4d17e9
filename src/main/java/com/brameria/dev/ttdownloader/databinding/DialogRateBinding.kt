/*
 * Binds the rate dialog's views under a LinearLayout root: the rate button, the RatingView star
 * row and a tips text. Only bind can build one, because the constructor is private.
 */
package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.view.RatingView

/**
 * View binding of layout/dialog_rate.xml.
 */
class DialogRateBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val rateBtn: Button,
    @JvmField val rateLay: RatingView,
    @JvmField val tips: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): DialogRateBinding {
            // The RatingView under rateLay has already been built by inflation through its
            // (Context, AttributeSet) constructor, so its five stars exist when bind runs.
            return DialogRateBinding(
                rootView as LinearLayout,
                findRequired(rootView, R.id.rateBtn),
                findRequired(rootView, R.id.rateLay),
                findRequired(rootView, R.id.tips)
            )
        }
    }
}
