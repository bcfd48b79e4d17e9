/*
 * Writes download task rows through the shared database by looking up the id first and then
 * updating an existing row or inserting a new one.
 */
package com.brameria.dev.ttdownloader.db

import com.brameria.dev.ttdownloader.bean.DownloadTaskBean

object DownloadTaskStore {


    @JvmStatic
    fun save(bean: DownloadTaskBean) {
        val oldInfo = getById(bean.id)
        if (oldInfo != null) {
            TTDatabase.instance.downloadTaskDao().update(bean)
        } else {
            TTDatabase.instance.downloadTaskDao().insert(bean)
        }
    }

    @JvmStatic
    fun getById(id: String): DownloadTaskBean? {
        // Room yields null here when no row has this id.
        return TTDatabase.instance.downloadTaskDao().getById(id)
    }
}
