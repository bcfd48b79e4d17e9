package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/activity_splash.xml.
 */
class ActivitySplashBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val progress: ProgressBar
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): ActivitySplashBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return ActivitySplashBinding(
                rootView as LinearLayout,
                find(R.id.progress)
            )
        }
    }
}
