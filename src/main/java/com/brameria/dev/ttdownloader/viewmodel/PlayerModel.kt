/*
 * Fetches the VideoBean or MusicBean row with a given id for the player. Each lookup returns null
 * when no row has that id.
 */
package com.brameria.dev.ttdownloader.viewmodel

import com.brameria.dev.library.base.BaseViewModel
import com.brameria.dev.ttdownloader.bean.MusicBean
import com.brameria.dev.ttdownloader.bean.VideoBean
import com.brameria.dev.ttdownloader.db.TTDatabase

/**
 * Loads the stored rows of the item the player shows.
 */
class PlayerModel : BaseViewModel() {
    /**
     * A plain Room DAO call, so the query runs synchronously on the calling thread.
     */
    fun getVideo(sourceId: String): VideoBean? = TTDatabase.instance.videoDao().getById(sourceId)

    fun getMusic(sourceId: String): MusicBean? = TTDatabase.instance.musicDao().getById(sourceId)
}
