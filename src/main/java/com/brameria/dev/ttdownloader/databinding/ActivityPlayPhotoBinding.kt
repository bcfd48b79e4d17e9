package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/activity_play_photo.xml.
 */
class ActivityPlayPhotoBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val setWallpaper: Button,
    @JvmField val viewPager: ViewPager
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityPlayPhotoBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return ActivityPlayPhotoBinding(
                rootView as LinearLayout,
                find(R.id.setWallpaper),
                find(R.id.viewPager)
            )
        }
    }
}
