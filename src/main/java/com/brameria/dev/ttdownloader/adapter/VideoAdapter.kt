/*
 * Binds VideoBean items into the item_video layout with cover, avatar, user name and title, both
 * images loaded with Glide. A progress label is shown while downloading, and downloadProgress of
 * 100 hides the progress layout as if no download were running.
 */
package com.brameria.dev.ttdownloader.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.bean.VideoBean
import util.ViewUtils

class VideoAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_video, null) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // A null item or one that is not a VideoBean throws here or at the !! below.
        val t = item as VideoBean?
        val cover: ImageView = holder.getView(R.id.cover)
        val userAvatar: ImageView = holder.getView(R.id.userAvatar)
        val userName: TextView = holder.getView(R.id.userName)
        val title: TextView = holder.getView(R.id.title)
        val progressLay: LinearLayout = holder.getView(R.id.progressLay)
        val progress: TextView = holder.getView(R.id.progress)

        Glide.with(cover).load(t!!.cover).into(cover)
        Glide.with(userAvatar).load(t.userAvatar).into(userAvatar)
        userName.text = t.userName
        title.text = t.title
        // Setting visibility in both directions keeps a recycled row from showing another item's
        // progress. For example, isDownloading with progress 70 shows "70%".
        ViewUtils.setVisible(progressLay, t.isDownloading)
        if (t.isDownloading) {
            progress.text = "${t.downloadProgress}%"
            if (t.downloadProgress == 100) {
                ViewUtils.hide(progressLay)
            }
        }
    }

}
