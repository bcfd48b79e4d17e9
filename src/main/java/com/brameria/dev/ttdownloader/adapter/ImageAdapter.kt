/*
 * Gives a ViewPager one zoomable page per PhotoBean, loading the photo URI into a new PhotoView
 * with Glide. Each page's view also serves as its key object. That is why isViewFromObject
 * compares the two directly and destroyItem casts the object back to a View to remove it. Taps on
 * any page are passed to the optional listener.
 */
package com.brameria.dev.ttdownloader.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.brameria.dev.ttdownloader.PlayPhotoActivity
import com.brameria.dev.ttdownloader.bean.PhotoBean
import com.lxj.xpopup.photoview.PhotoView

class ImageAdapter(
    private val context: PlayPhotoActivity,
    private val photos: List<PhotoBean>
) : PagerAdapter() {

    /**
     * Read when a tap happens, not when the page is built, so a listener set after pages exist
     * still receives taps. While it is null, taps are ignored.
     */
    var listener: ImageListener? = null

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return photos.size
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        val imageUrl: String = photos[position].photoUri
        val photoView = PhotoView(context)
        photoView.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(context)
            .load(imageUrl).into(photoView)
        photoView.setOnClickListener {
            listener?.onImageClick()
        }
        // The adapter must add the view to the container itself before returning it as the page
        // key.
        container.addView(photoView)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    interface ImageListener {
        fun onImageClick()
    }
}
