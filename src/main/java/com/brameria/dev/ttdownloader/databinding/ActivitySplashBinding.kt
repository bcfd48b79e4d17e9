package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/activity_splash.xml.
 */
class ActivitySplashBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val progress: ProgressBar
) : ViewBinding {

    /**
     * Narrowed to LinearLayout, so callers need no cast of their own.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): ActivitySplashBinding {
            // Fields follow the constructor's order. The root is cast before any lookup, so a root
            // that is not a LinearLayout throws ClassCastException.
            return ActivitySplashBinding(
                rootView as LinearLayout,
                findRequired(rootView, R.id.progress)
            )
        }
    }
}
