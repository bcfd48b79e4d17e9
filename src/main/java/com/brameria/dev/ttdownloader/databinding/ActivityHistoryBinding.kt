package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/activity_history.xml.
 */
class ActivityHistoryBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val viewPager: ViewPager
) : ViewBinding {

    /**
     * Typed as FrameLayout, matching the cast in bind.
     */
    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityHistoryBinding {
            // The root cast throws ClassCastException unless the layout's root is a FrameLayout.
            return ActivityHistoryBinding(
                rootView as FrameLayout,
                findRequired(rootView, R.id.viewPager)
            )
        }
    }
}
