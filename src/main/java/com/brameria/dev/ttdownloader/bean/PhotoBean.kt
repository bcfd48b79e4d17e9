/*
 * Holds one photo item as a Room row, pairing fixed source and author fields with mutable download
 * and selection flags.
 */
package com.brameria.dev.ttdownloader.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The primary key is the numeric id, not sourceId; downloadType defaults to 2 here, against 1 in
 * MusicBean, and isCheck starts false.
 */
@Entity(tableName = "PhotoInfo")
data class PhotoBean(
    @PrimaryKey @ColumnInfo val id: Long,
    @ColumnInfo val sourceId: String,
    @ColumnInfo val userName: String,
    @ColumnInfo val userAvatar: String,
    @ColumnInfo val title: String,
    @ColumnInfo val cover: String,
    @ColumnInfo val photoUrl: String,
    @ColumnInfo val createTime: Long = System.currentTimeMillis(),
    @ColumnInfo var photoUri: String = "",
    @ColumnInfo var isDownloading: Boolean = false,
    @ColumnInfo var downloadType: Int = 2,
    @ColumnInfo var downloadProgress: Int = 0,
    @ColumnInfo var isPhotoed: Boolean = false,
    @ColumnInfo var isCheck: Boolean = false
)
