/*
 * Typed references to the photo pager screen's root layout, set-wallpaper button and pager, looked
 * up once by id.
 */
package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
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

    /**
     * Returns the root typed as LinearLayout.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityPlayPhotoBinding {
            // The root must be a LinearLayout, or the cast throws ClassCastException; arguments
            // follow the constructor order.
            return ActivityPlayPhotoBinding(
                rootView as LinearLayout,
                findRequired(rootView, R.id.setWallpaper),
                findRequired(rootView, R.id.viewPager)
            )
        }
    }
}
