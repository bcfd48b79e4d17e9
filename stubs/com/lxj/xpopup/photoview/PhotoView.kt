// Stand-in for XPopup's PhotoView (the library is not served here): an image view for a photo page.
package com.lxj.xpopup.photoview

import android.content.Context
import android.widget.ImageView

/**
 * This one has no zoom or pan, unlike XPopup's PhotoView.
 */
open class PhotoView(context: Context) : ImageView(context)
