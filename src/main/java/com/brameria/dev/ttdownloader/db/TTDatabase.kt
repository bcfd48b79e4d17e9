/*
 * Declares the Room database holding download tasks, videos, music and photos, and exposes one
 * process-wide instance through which the Store objects reach each DAO; the instance is built when
 * TTDatabase is first initialized.
 */
package com.brameria.dev.ttdownloader.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.brameria.dev.ttdownloader.MyApp
import com.brameria.dev.ttdownloader.bean.DownloadTaskBean
import com.brameria.dev.ttdownloader.bean.MusicBean
import com.brameria.dev.ttdownloader.bean.PhotoBean
import com.brameria.dev.ttdownloader.bean.VideoBean
import dao.DownloadTaskDao
import dao.MusicDao
import dao.PhotoInfoDao
import dao.VideoInfoDao

/**
 * Version stays 1 with no exported schema; a version change without a migration drops and
 * recreates all tables.
 */
@Database(entities = [DownloadTaskBean::class,VideoBean::class,
    MusicBean::class,PhotoBean::class], version = 1, exportSchema = false)
abstract class TTDatabase : RoomDatabase() {
    abstract fun downloadTaskDao(): DownloadTaskDao
    abstract fun musicDao(): MusicDao
    abstract fun photoDao(): PhotoInfoDao
    abstract fun videoDao(): VideoInfoDao

    companion object {
        @JvmField
        val instance: TTDatabase = InstanceHolder.database
    }

    /**
     * Holder object builds the database from MyApp.instance, which must already be set when this
     * runs.
     */
    private object InstanceHolder {
        val database: TTDatabase = Room.databaseBuilder(
            MyApp.instance,
            TTDatabase::class.java,
            "TT_db"
        )
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()
    }
}
