/*
 * Inflates the main ad layout into this LinearLayout, checks that the ad container is present, and
 * hands out a NativeAdView created along with the view.
 */
package com.brameria.dev.advertise.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import ads.NativeAdView
import com.brameria.dev.advertise.R
import com.brameria.dev.library.view.RoundLinearLayout

class MainAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val adView = NativeAdView()

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_main_ad_view, this)
        // The inflated layout must contain the ad container
        val flAdContainer = R.id.flAdContainer
        // If flAdContainer is absent, construction fails at once with a NullPointerException that
        // names the missing ID's resource, not later when the container is used.
        if (ViewBindings.findChildViewById<RoundLinearLayout>(view, flAdContainer) == null) {
            val resourceName = view.resources.getResourceName(flAdContainer)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }

    fun getNativeAdView(): NativeAdView {
        return adView
    }
}
