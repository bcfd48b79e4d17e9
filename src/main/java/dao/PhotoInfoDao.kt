package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.brameria.dev.ttdownloader.bean.PhotoBean

@Dao
interface PhotoInfoDao {
    /**
     * Looks up a single photo by its numeric id, not by post.
     */
    @Query("SELECT * FROM PhotoInfo WHERE id = :id")
    fun getById(id: Long): PhotoBean?

    @Query("SELECT * FROM PhotoInfo WHERE sourceId = :sourceId")
    fun getBySourceId(sourceId: String): List<PhotoBean>

    /**
     * One row a post (sourceId), newest first; a post's photos share its user, title, cover and
     * createTime, so any one of them stands for it.
     */
    @Query("SELECT * FROM PhotoInfo GROUP BY sourceId ORDER BY createTime DESC")
    fun getPosts(): List<PhotoBean>

    /**
     * With the default conflict strategy, inserting an id already stored throws.
     */
    @Insert
    fun insert(bean: PhotoBean)

    @Update
    fun update(bean: PhotoBean)
}
