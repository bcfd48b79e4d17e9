package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/activity_photo_wallpaper.xml.
 */
class ActivityPhotoWallpaperBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val setWallpaper: Button
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityPhotoWallpaperBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return ActivityPhotoWallpaperBinding(
                rootView as LinearLayout,
                find(R.id.recyclerView),
                find(R.id.setWallpaper)
            )
        }
    }
}
