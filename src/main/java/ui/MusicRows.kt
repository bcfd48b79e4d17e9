package ui

import android.view.View
import com.brameria.dev.ttdownloader.PlayerActivity
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.bean.MusicBean
import com.brameria.dev.ttdownloader.db.TTDatabase
import com.brameria.dev.ttdownloader.fragment.MusicFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Fills the music list with the stored music, newest first.
 */
fun loadMusic(fragment: MusicFragment) {
    // The query runs on the calling thread and replaces the whole list.
    fragment.adapter.setList(TTDatabase.instance.musicDao().getAll())
}

private fun openPlayer(fragment: MusicFragment, music: MusicBean) {
    val activity = fragment.requireActivity()
    // Type 1 here, where VideoFragment passes 0. The music's id goes along with its URI.
    activity.startActivity(PlayerActivity.IntentFactory.newIntent(activity, music.mp3Uri, 1, music.id))
}

/**
 * A click on a row opens the player for its music.
 */
class ItemClickListener(private val fragment: MusicFragment) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast holds only while the adapter is filled by loadMusic.
        openPlayer(fragment, adapter.getItem(position) as MusicBean)
    }
}

/**
 * The more button opens the row's menu; the row itself opens the player.
 */
class ItemChildClickListener(private val fragment: MusicFragment) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val music = adapter.getItem(position) as MusicBean
        // Any child click other than musicMore opens the player, as a row click does.
        if (view.id == R.id.musicMore) {
            // position goes along so the menu can remove the row by index, as deleteMusicRecord
            // does.
            fragment.showMusicMenu(music, view, position)
        } else {
            openPlayer(fragment, music)
        }
    }
}
