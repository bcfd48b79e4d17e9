/*
 * Immutable record of three flags and one integer, nested in AllInfo.
 */
package com.brameria.dev.ttdownloader.bean

data class CommerceInfo(
    val adv_promotable: Boolean,
    val auction_ad_invited: Boolean,
    val branded_content_type: Int,
    val with_comment_filter_words: Boolean
)
