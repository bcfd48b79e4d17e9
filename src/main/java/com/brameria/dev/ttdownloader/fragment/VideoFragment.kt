/*
 * Lists the stored videos, newest first from videoDao.getAll, in the shared fragment_music layout.
 * A row click starts PlayerActivity through its IntentFactory with the video's file URI, 0 and the
 * row id.
 */
package com.brameria.dev.ttdownloader.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.brameria.dev.library.base.BaseFragment
import com.brameria.dev.library.base.BaseViewModel
import com.brameria.dev.ttdownloader.HistoryActivity
import com.brameria.dev.ttdownloader.PlayerActivity
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.adapter.VideoAdapter
import com.brameria.dev.ttdownloader.bean.VideoBean
import com.brameria.dev.ttdownloader.databinding.FragmentMusicBinding
import com.brameria.dev.ttdownloader.db.TTDatabase

/**
 * The stored videos, newest first; a click on a row opens the player for its video.
 */
class VideoFragment : BaseFragment<HistoryActivity, FragmentMusicBinding, BaseViewModel>() {

    /**
     * Created with the fragment instance, so it keeps its rows across re-creation of the view.
     */
    val adapter = VideoAdapter()

    override fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val video = adapter.getItem(position) as VideoBean
            val activity = requireActivity()
            // The ui music rows make the same newIntent call, but with the mp3 URI and 1 in place
            // of the video URI and 0.
            activity.startActivity(PlayerActivity.IntentFactory.newIntent(activity, video.videoUri, 0, video.id))
        }
    }

    override fun initData() {
        // Replaces the whole list; the order comes from getAll's ORDER BY createTime DESC.
        adapter.setList(TTDatabase.instance.videoDao().getAll())
    }

    /**
     * view!! throws NullPointerException if the base class passes null.
     */
    override fun bindView(view: View?): ViewBinding = FragmentMusicBinding.bind(view!!)

    override val layoutId: Int
        get() = R.layout.fragment_music
}
