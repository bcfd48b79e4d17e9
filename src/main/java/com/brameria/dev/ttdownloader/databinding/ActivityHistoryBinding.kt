package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/activity_history.xml.
 */
class ActivityHistoryBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val viewPager: ViewPager
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityHistoryBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return ActivityHistoryBinding(
                rootView as FrameLayout,
                find(R.id.viewPager)
            )
        }
    }
}
