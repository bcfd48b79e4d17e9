/*
 * Binds MusicBean items, stored as Any, to rows showing the cover, the name and the total size.
 * While a download runs, the row also shows the downloaded size and percentage progress. Sizes
 * pass through ConvertUtils.byte2FitMemorySize, except negative values, which display as 0B.
 */
package com.brameria.dev.ttdownloader.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.bean.MusicBean
import util.ViewUtils

class MusicAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_music, null) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        // The cast and the later !! throw if an item is null or is not a MusicBean.
        val t = item as MusicBean?

        val userAvatar: ImageView = holder.getView(R.id.userAvatar)
        val userName: TextView = holder.getView(R.id.userName)
        val maxSize: TextView = holder.getView(R.id.maxSize)
        val downloadSize: TextView = holder.getView(R.id.downloadSize)
        val layProgress: LinearLayout = holder.getView(R.id.layProgress)
        val progress = holder.getView<ProgressBar>(R.id.progress)
        val progressCount: TextView = holder.getView(R.id.progressCount)

        Glide.with(userAvatar).load(t!!.musicCover).into(userAvatar)
        userName.text = t.musicName
        // A negative maxFileSize, such as -1, skips formatting and shows 0B.
        maxSize.text = if (t.maxFileSize < 0) "0B" else ConvertUtils.byte2FitMemorySize(
            t.maxFileSize
        )
        if (t.isDownloading) {
            ViewUtils.show(layProgress)
            ViewUtils.show(downloadSize)
            downloadSize.text = if (t.downloadFileSize < 0) "0B" else ConvertUtils.byte2FitMemorySize(
                t.downloadFileSize
            )
            // The same downloadProgress value drives the bar and the label, so 45 sets the bar to
            // 45 and shows "45%".
            progress.progress = t.downloadProgress
            progressCount.text = "${t.downloadProgress}%"
            // At exactly 100 the progress row becomes INVISIBLE, which keeps its layout space, and
            // the downloaded size is hidden. A finished item therefore looks like one that is not
            // downloading.
            if (t.downloadProgress == 100) {
                layProgress.visibility = View.INVISIBLE
                ViewUtils.hide(downloadSize)
            }
        } else {
            ViewUtils.dateFormat
            // Rows that are not downloading also hide the progress and size views, so a recycled
            // row from a downloading item does not keep them.
            layProgress.visibility = View.INVISIBLE
            ViewUtils.hide(downloadSize)
        }
    }

}
