/*
 * Holds one music item as a Room row: fixed source fields, plus mutable download state that starts
 * empty, false or zero.
 */
package com.brameria.dev.ttdownloader.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows are keyed by the string id, so a second bean with an equal id collides with the stored row;
 * createTime takes the clock when the object is built.
 */
@Entity(tableName = "MusicInfo")
data class MusicBean(
    @PrimaryKey @ColumnInfo val id: String,
    @ColumnInfo val musicName: String,
    @ColumnInfo val musicCover: String,
    @ColumnInfo val mp3Url: String,
    @ColumnInfo val sourceUrl: String,
    @ColumnInfo val createTime: Long = System.currentTimeMillis(),
    @ColumnInfo var mp3Uri: String = "",
    @ColumnInfo var isDownloading: Boolean = false,
    @ColumnInfo var downloadType: Int = 1,
    @ColumnInfo var downloadProgress: Int = 0,
    @ColumnInfo var maxFileSize: Long = 0,
    @ColumnInfo var downloadFileSize: Long = 0,
    @ColumnInfo var isMP3ed: Boolean = false
)
