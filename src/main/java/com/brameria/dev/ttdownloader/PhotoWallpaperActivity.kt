/*
 * Lets the user pick one stored photo of a source and make it the wallpaper. The source id comes
 * from the intent IntentFactory builds, the list is filled from PhotoStore, a click moves the
 * single check mark, and the button sends the checked photo's content to WallpaperManager.
 */
package com.brameria.dev.ttdownloader

import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.brameria.dev.library.base.BaseActivity
import com.brameria.dev.library.base.BaseViewModel
import com.brameria.dev.ttdownloader.adapter.SetWallPhotoAdapter
import com.brameria.dev.ttdownloader.bean.PhotoBean
import com.brameria.dev.ttdownloader.databinding.ActivityPhotoWallpaperBinding
import com.brameria.dev.ttdownloader.db.PhotoStore

/**
 * Lists the photos of one sourceId; a click checks one, and the checked one is set as the
 * wallpaper.
 */
class PhotoWallpaperActivity : BaseActivity<BaseViewModel, ActivityPhotoWallpaperBinding>() {

    var sourceId: String = ""

    val adapter = SetWallPhotoAdapter()

    override fun getLayoutId(): Int = R.layout.activity_photo_wallpaper

    override fun bindView(view: View): ViewBinding = ActivityPhotoWallpaperBinding.bind(view)

    override fun initWindowParams() {
        // A missing extra gives an empty id.
        sourceId = intent.getStringExtra(IntentFactory.KEY_SOURCE_ID) ?: ""
    }

    override fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Checking one photo unchecks all others, so at most one is checked; the whole list is
        // redrawn to update every mark.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.forEachIndexed { i, photo -> (photo as PhotoBean).isCheck = i == position }
            adapter.notifyDataSetChanged()
        }
        binding.setWallpaper.setOnClickListener {
            // With nothing checked, the button does nothing.
            val photo = adapter.data.firstOrNull { (it as PhotoBean).isCheck } as PhotoBean?
            photo?.let { setWallpaper(it) }
        }
    }

    override fun initData() {
        adapter.setList(PhotoStore.getBySourceId(sourceId))
    }

    private fun setWallpaper(photo: PhotoBean) {
        // A null stream skips the call; use closes the stream once setStream returns.
        contentResolver.openInputStream(Uri.parse(photo.photoUri))?.use {
            WallpaperManager.getInstance(this).setStream(it)
        }
    }

    object IntentFactory {
        const val KEY_SOURCE_ID = "sourceId"

        fun newIntent(context: FragmentActivity, sourceId: String): Intent {
            return Intent(context, PhotoWallpaperActivity::class.java).putExtra(KEY_SOURCE_ID, sourceId)
        }
    }
}
