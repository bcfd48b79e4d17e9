/*
 * Saves a music row by reading it by id, then updating if found or inserting if not.
 */
package com.brameria.dev.ttdownloader.db

import com.brameria.dev.ttdownloader.bean.MusicBean

object MusicStore {

    @JvmStatic
    fun save(bean: MusicBean){
        val info = TTDatabase.instance.musicDao().getById(bean.id)
        if (info!=null){
            TTDatabase.instance.musicDao().update(bean)
        }else{
            TTDatabase.instance.musicDao().insert(bean)
        }
    }
}
