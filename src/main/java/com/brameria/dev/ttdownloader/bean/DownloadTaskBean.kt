/*
 * Describes one download job, stored as a row of the Room table "DownloadTaskInfo" and passable
 * between Android components as a Parcelable. The fields fixed at creation hold the source
 * metadata and remote URLs. The mutable fields hold local URIs, per-media progress, sizes and
 * completion flags, which are updated as the download runs. Parceling depends on the parcel
 * constructor reading the values back in exactly the order writeToParcel writes them.
 */
package com.brameria.dev.ttdownloader.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Each constructor parameter maps to a column and id is the primary key. The createTime default
 * takes the wall-clock millis at the moment the object is built, so a copy or a parcel round trip
 * keeps the original value rather than taking a new one.
 */
@Entity(tableName = "DownloadTaskInfo")
data class DownloadTaskBean(
    @PrimaryKey
    @ColumnInfo
    val id: String,

    @ColumnInfo
    val userName: String,

    @ColumnInfo
    val userAvatar: String,

    @ColumnInfo
    val title: String = "",

    @ColumnInfo
    val cover: String,

    @ColumnInfo
    val videoUrl: String,

    @ColumnInfo
    val mp3Url: String,

    @ColumnInfo
    val sourceUrl: String,

    @ColumnInfo
    val musicName: String,

    @ColumnInfo
    val musicCover: String,

    @ColumnInfo
    val createTime: Long = System.currentTimeMillis(),

    @ColumnInfo
    var videoUri: String = "",

    @ColumnInfo
    var mp3Uri: String = "",

    @ColumnInfo
    var photoUri: String = "",

    @ColumnInfo
    var isDownloading: Boolean = false,

    @ColumnInfo
    var downloadType: Int = 0,

    @ColumnInfo
    var downloadVideoProgress: Int = 0,

    @ColumnInfo
    var downloadMP3Progress: Int = 0,

    @ColumnInfo
    var downloadPhotoProgress: Int = 0,

    @ColumnInfo
    var maxFileSize: Long = 0L,

    @ColumnInfo
    var downloadFileSize: Long = 0L,

    @ColumnInfo
    var isVideoed: Boolean = false,

    @ColumnInfo
    var isMP3ed: Boolean = false,

    @ColumnInfo
    var isPhotoed: Boolean = false,

    @ColumnInfo
    var images: String = ""
) : Parcelable {
    /**
     * Reads the 25 values in the same order writeToParcel wrote them. Any field added, removed or
     * moved in one method must be changed in the other too, or later values land in the wrong
     * fields. A byte that isn't zero becomes true. The !! throws if a string slot was written as
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readByte() != 0.toByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString()!!
    ) {
    }

    /**
     * Writes each boolean as one byte, 1 for true and 0 for false, which the parcel constructor
     * turns back into a boolean.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userName)
        parcel.writeString(userAvatar)
        parcel.writeString(title)
        parcel.writeString(cover)
        parcel.writeString(videoUrl)
        parcel.writeString(mp3Url)
        parcel.writeString(sourceUrl)
        parcel.writeString(musicName)
        parcel.writeString(musicCover)
        parcel.writeLong(createTime)
        parcel.writeString(videoUri)
        parcel.writeString(mp3Uri)
        parcel.writeString(photoUri)
        parcel.writeByte(if (isDownloading) 1 else 0)
        parcel.writeInt(downloadType)
        parcel.writeInt(downloadVideoProgress)
        parcel.writeInt(downloadMP3Progress)
        parcel.writeInt(downloadPhotoProgress)
        parcel.writeLong(maxFileSize)
        parcel.writeLong(downloadFileSize)
        parcel.writeByte(if (isVideoed) 1 else 0)
        parcel.writeByte(if (isMP3ed) 1 else 0)
        parcel.writeByte(if (isPhotoed) 1 else 0)
        parcel.writeString(images)
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. newArray returns an array of the
     * requested size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<DownloadTaskBean> {
        override fun createFromParcel(parcel: Parcel): DownloadTaskBean {
            return DownloadTaskBean(parcel)
        }

        override fun newArray(size: Int): Array<DownloadTaskBean?> {
            return arrayOfNulls(size)
        }
    }
}
