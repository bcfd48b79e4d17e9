/*
 * Immutable record of one item's identifiers, URLs, sizes, counts and creation time, nesting
 * MusicInfo, CommerceInfo and AuthorInfo; as a data class it gets value equality and copy.
 */
package com.brameria.dev.ttdownloader.bean

/**
 * Only id, title and anchors accept null, and anchors as Any? takes any type.
 */
data class AllInfo(
    val aweme_id: String,
    val id: String?,
    val region: String,
    val title: String?,
    val cover: String,
    val origin_cover: String,
    val duration: Int,
    val play: String,
    val wmplay: String,
    val hdplay: String,
    val size: Long,
    val wm_size: Long,
    val hd_size: Long,
    val music: String,
    val music_info: MusicInfo,
    val play_count: Int,
    val digg_count: Int,
    val comment_count: Int,
    val share_count: Int,
    val download_count: Int,
    val collect_count: Int,
    val create_time: Long,
    val anchors: Any?,
    val anchors_extras: String,
    val is_ad: Boolean,
    val commerce_info: CommerceInfo,
    val commercial_video_info: String,
    val author: AuthorInfo,
    val images: List<String>
)
