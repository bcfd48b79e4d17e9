/*
 * Binds PhotoBean items, stored as Any, as thumbnails. Each cover is loaded from photoUri with
 * Glide, and the line view is shown only when the bean's isCheck flag is set.
 */
package com.brameria.dev.ttdownloader.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brameria.dev.library.view.RoundConstraintLayout
import com.brameria.dev.library.view.RoundLinearLayout
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.bean.PhotoBean
import util.ViewUtils

class SetWallPhotoAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_set_wall_photo, null) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The cast and the !! below throw for a null item or one that is not a PhotoBean.
        val t = item as PhotoBean?
        val itemLay: RoundConstraintLayout = holder.getView(R.id.itemLay)
        val line: RoundLinearLayout = holder.getView(R.id.line)
        val cover: ImageView = holder.getView(R.id.cover)

        Glide.with(cover).load(t!!.photoUri).into(cover)
        // Both branches set the line's visibility, so a reused row never keeps another item's
        // checked mark.
        if (t.isCheck) {
            ViewUtils.show(line)
        } else {
            ViewUtils.hide(line)
        }


    }

}
