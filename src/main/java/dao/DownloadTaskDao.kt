/*
 * Room access to DownloadTaskInfo rows: look one up by id, insert a new one, or update the row
 * whose primary key matches.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.brameria.dev.ttdownloader.bean.DownloadTaskBean

@Dao
interface DownloadTaskDao {
    /**
     * Returns null when no task has this id.
     */
    @Query("SELECT * FROM DownloadTaskInfo WHERE id = :id")
    fun getById(id: String): DownloadTaskBean?

    @Insert
    fun insert(bean: DownloadTaskBean)

    @Update
    fun update(bean: DownloadTaskBean)
}
