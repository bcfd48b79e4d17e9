package com.brameria.dev.ttdownloader.fragment

import com.brameria.dev.ttdownloader.bean.MusicBean
import com.brameria.dev.ttdownloader.db.TTDatabase

/**
 * Deletes the stored music and takes its row out of the list.
 */
fun deleteMusicRecord(fragment: MusicFragment, music: MusicBean, position: Int) {
    // The row is deleted first. position must still be this music's index in the adapter.
    TTDatabase.instance.musicDao().delete(music)
    fragment.adapter.removeAt(position)
}
