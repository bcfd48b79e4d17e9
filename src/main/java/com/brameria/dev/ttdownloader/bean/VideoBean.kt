/*
 * Room entity for one row of the VideoInfo table, keyed by id; the val fields are fixed at
 * construction, while the var fields for download state can be reassigned afterwards.
 */
package com.brameria.dev.ttdownloader.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "VideoInfo")
data class VideoBean(
    @ColumnInfo @PrimaryKey val id: String,
    @ColumnInfo val userName: String,
    @ColumnInfo val userAvatar: String,
    @ColumnInfo val title: String,
    @ColumnInfo val cover: String,
    @ColumnInfo val videoUrl: String,    //下载链接
    @ColumnInfo val sourceUrl: String,     //原始链接
    @ColumnInfo val createTime: Long = System.currentTimeMillis(),
    @ColumnInfo var videoUri: String = "",
    @ColumnInfo var isDownloading: Boolean = false,
    @ColumnInfo var downloadType: Int = 0,
    @ColumnInfo var downloadProgress: Int = 0,
    @ColumnInfo var isVideoed: Boolean = false
)
