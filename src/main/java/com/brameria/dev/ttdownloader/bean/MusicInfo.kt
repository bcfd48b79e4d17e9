/*
 * Immutable track metadata without Room annotations; only cover may be null.
 */
package com.brameria.dev.ttdownloader.bean

data class MusicInfo(
    val id: String,
    val title: String,
    val play: String,
    val cover: String?,
    val author: String,
    val original: Boolean,
    val duration: Int,
    val album: String
)
