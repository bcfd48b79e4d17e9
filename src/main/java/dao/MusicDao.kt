/*
 * Room access to MusicInfo rows. getAll feeds the music list, getById the player model, and delete
 * removes the row whose primary key matches the bean.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.brameria.dev.ttdownloader.bean.MusicBean

@Dao
interface MusicDao {
    @Query("SELECT * FROM MusicInfo WHERE id = :id")
    fun getById(id: String): MusicBean?

    /**
     * Newest first.
     */
    @Query("SELECT * FROM MusicInfo ORDER BY createTime DESC")
    fun getAll(): List<MusicBean>

    @Insert
    fun insert(bean: MusicBean)

    @Update
    fun update(bean: MusicBean)

    @Delete
    fun delete(bean: MusicBean)
}
