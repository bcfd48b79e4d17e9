/*
 * Shows the download history as a pager of three tabs, music, videos and photos, each backed by
 * its own fragment and titled from string resources.
 */
package com.brameria.dev.ttdownloader

import android.view.View
import androidx.viewbinding.ViewBinding
import com.brameria.dev.library.base.BaseActivity
import com.brameria.dev.library.base.BaseViewModel
import com.brameria.dev.ttdownloader.adapter.FragmentAdapter
import com.brameria.dev.ttdownloader.databinding.ActivityHistoryBinding
import com.brameria.dev.ttdownloader.fragment.MusicFragment
import com.brameria.dev.ttdownloader.fragment.PhotoFragment
import com.brameria.dev.ttdownloader.fragment.VideoFragment

/**
 * The download history: the stored music, videos and photos, in MusicFragment, VideoFragment and
 * PhotoFragment.
 */
class HistoryActivity : BaseActivity<BaseViewModel, ActivityHistoryBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_history

    override fun bindView(view: View): ViewBinding = ActivityHistoryBinding.bind(view)

    override fun initView() {
        val adapter = FragmentAdapter(supportFragmentManager)
        // Pages appear in the order of the addFragment calls, so music is the first page.
        adapter.addFragment(MusicFragment(), getString(R.string.music))
        adapter.addFragment(VideoFragment(), getString(R.string.videos))
        adapter.addFragment(PhotoFragment(), getString(R.string.photos))
        // The pager reads its pages and titles from this adapter.
        binding.viewPager.adapter = adapter
    }

    /**
     * No data is loaded at activity level.
     */
    override fun initData() {
    }
}
