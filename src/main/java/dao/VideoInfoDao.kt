/*
 * Room access to VideoInfo rows: one by id for the player, or all of them newest first for the
 * video list.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.brameria.dev.ttdownloader.bean.VideoBean

@Dao
interface VideoInfoDao {
    @Query("SELECT * FROM VideoInfo WHERE id = :id")
    fun getById(id: String): VideoBean?

    /**
     * Newest first.
     */
    @Query("SELECT * FROM VideoInfo ORDER BY createTime DESC")
    fun getAll(): List<VideoBean>

    /**
     * With Room's default ABORT strategy, inserting an existing id throws instead of replacing the
     * row.
     */
    @Insert
    fun insert(bean: VideoBean)

    @Update
    fun update(bean: VideoBean)
}
