/*
 * Typed references to the wallpaper picker's root layout, photo list and set-wallpaper button,
 * looked up once by id.
 */
package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/activity_photo_wallpaper.xml.
 */
class ActivityPhotoWallpaperBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val setWallpaper: Button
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
        fun bind(rootView: View): ActivityPhotoWallpaperBinding {
            // Casting rootView throws ClassCastException unless the inflated root is a
            // LinearLayout; arguments match the constructor order.
            return ActivityPhotoWallpaperBinding(
                rootView as LinearLayout,
                findRequired(rootView, R.id.recyclerView),
                findRequired(rootView, R.id.setWallpaper)
            )
        }
    }
}
