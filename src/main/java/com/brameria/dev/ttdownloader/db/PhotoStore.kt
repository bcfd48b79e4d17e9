/*
 * Saves photo rows by id lookup, then update or insert, and reads all photos belonging to one
 * source id.
 */
package com.brameria.dev.ttdownloader.db

import com.brameria.dev.ttdownloader.bean.PhotoBean

object PhotoStore {

    @JvmStatic
    fun save(bean:PhotoBean){
        val info = TTDatabase.instance.photoDao().getById(bean.id)
        if (info!=null){
            TTDatabase.instance.photoDao().update(bean)
        }else{
            TTDatabase.instance.photoDao().insert(bean)
        }
    }

    /**
     * A list query in Room gives an empty list when nothing matches.
     */
    @JvmStatic
    fun getBySourceId(sourceId:String):List<PhotoBean> {
        return TTDatabase.instance.photoDao().getBySourceId(sourceId)
    }
}
