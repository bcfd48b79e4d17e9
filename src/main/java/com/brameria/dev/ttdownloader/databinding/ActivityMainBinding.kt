/*
 * Typed references to the main screen's root layout and to its ad view, buttons and link field,
 * looked up once by id so callers read fields instead of searching the view tree.
 */
package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.brameria.dev.advertise.view.MainAdView
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/activity_main.xml.
 */
class ActivityMainBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val adView: MainAdView,
    @JvmField val download: Button,
    @JvmField val history: Button,
    @JvmField val language: Button,
    @JvmField val link: EditText,
    @JvmField val rate: Button
) : ViewBinding {

    /**
     * Returns the root as its LinearLayout type rather than as a plain View.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityMainBinding {
            // rootView must be the inflated activity_main root; any other root view type fails the
            // cast with ClassCastException. The arguments follow the constructor's parameter
            // order.
            return ActivityMainBinding(
                rootView as LinearLayout,
                findRequired(rootView, R.id.adView),
                findRequired(rootView, R.id.download),
                findRequired(rootView, R.id.history),
                findRequired(rootView, R.id.language),
                findRequired(rootView, R.id.link),
                findRequired(rootView, R.id.rate)
            )
        }
    }
}
