/*
 * Saves a video row by reading it by id, then updating if found or inserting if not.
 */
package com.brameria.dev.ttdownloader.db

import com.brameria.dev.ttdownloader.bean.VideoBean

object VideoStore {

    @JvmStatic
    fun save(bean: VideoBean){
        val info = TTDatabase.instance.videoDao().getById(bean.id)
        if (info!=null){
            TTDatabase.instance.videoDao().update(bean)
        }else{
            TTDatabase.instance.videoDao().insert(bean)
        }
    }
}
