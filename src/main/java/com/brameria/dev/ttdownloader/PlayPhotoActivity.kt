/*
 * Pages through the stored photos of one source and offers a button that runs SetWallpaperAction
 * on this activity.
 */
package com.brameria.dev.ttdownloader

import android.view.View
import androidx.viewbinding.ViewBinding
import com.brameria.dev.library.base.BaseActivity
import com.brameria.dev.library.base.BaseViewModel
import com.brameria.dev.ttdownloader.adapter.ImageAdapter
import com.brameria.dev.ttdownloader.databinding.ActivityPlayPhotoBinding
import com.brameria.dev.ttdownloader.db.PhotoStore

/**
 * Shows the photos of one sourceId as pages; its set-wallpaper control opens PhotoWallpaperActivity.
 */
class PlayPhotoActivity : BaseActivity<BaseViewModel, ActivityPlayPhotoBinding>() {

    var sourceId: String = ""

    override fun getLayoutId(): Int = R.layout.activity_play_photo

    override fun bindView(view: View): ViewBinding = ActivityPlayPhotoBinding.bind(view)

    override fun initWindowParams() {
        // Reads the same extra key as PhotoWallpaperActivity, so one intent can carry the id to
        // either screen; a missing extra gives an empty id.
        sourceId = intent.getStringExtra(PhotoWallpaperActivity.IntentFactory.KEY_SOURCE_ID) ?: ""
    }

    override fun initView() {
        // A new action object is created and invoked on each click.
        binding.setWallpaper.setOnClickListener { SetWallpaperAction(this)() }
    }

    override fun initData() {
        binding.viewPager.adapter = ImageAdapter(this, PhotoStore.getBySourceId(sourceId))
    }
}
