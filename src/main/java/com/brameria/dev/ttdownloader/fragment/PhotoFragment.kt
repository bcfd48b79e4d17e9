/*
 * Lists the stored photo posts in the RecyclerView of the fragment_music layout, which the video
 * list also uses. initView sets up the list and its click, and initData fills it from
 * photoDao.getPosts, one PhotoBean per sourceId. A click hands only that sourceId to
 * PlayPhotoActivity, under the key that PhotoWallpaperActivity.IntentFactory defines.
 */
package com.brameria.dev.ttdownloader.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.brameria.dev.library.base.BaseFragment
import com.brameria.dev.library.base.BaseViewModel
import com.brameria.dev.ttdownloader.HistoryActivity
import com.brameria.dev.ttdownloader.PhotoWallpaperActivity
import com.brameria.dev.ttdownloader.PlayPhotoActivity
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.adapter.StoryAdapter
import com.brameria.dev.ttdownloader.bean.PhotoBean
import com.brameria.dev.ttdownloader.databinding.FragmentMusicBinding
import com.brameria.dev.ttdownloader.db.TTDatabase

/**
 * The stored photo posts, one row a sourceId, newest first; a click on a row opens its photos in
 * PlayPhotoActivity.
 */
class PhotoFragment : BaseFragment<HistoryActivity, FragmentMusicBinding, BaseViewModel>() {

    /**
     * Created with the fragment instance, so the adapter and its rows live as long as the
     * fragment, not its view.
     */
    val adapter = StoryAdapter()

    override fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        // The row is cast to PhotoBean; initData fills the list only with PhotoBean rows from
        // getPosts.
        adapter.setOnItemClickListener { _, _, position ->
            val photo = adapter.getItem(position) as PhotoBean
            val activity = requireActivity()
            activity.startActivity(
                Intent(activity, PlayPhotoActivity::class.java)
                    .putExtra(PhotoWallpaperActivity.IntentFactory.KEY_SOURCE_ID, photo.sourceId)
            )
        }
    }

    override fun initData() {
        // Replaces the whole list. Each row stands for one post, because getPosts groups by
        // sourceId.
        adapter.setList(TTDatabase.instance.photoDao().getPosts())
    }

    /**
     * view!! throws NullPointerException if the base class ever passes null.
     */
    override fun bindView(view: View?): ViewBinding = FragmentMusicBinding.bind(view!!)

    override val layoutId: Int
        get() = R.layout.fragment_music
}
