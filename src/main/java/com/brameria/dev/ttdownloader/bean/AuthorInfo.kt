/*
 * Immutable author record of four non-null strings, nested in AllInfo.
 */
package com.brameria.dev.ttdownloader.bean

data class AuthorInfo(
    val id: String,
    val unique_id: String,
    val nickname: String,
    val avatar: String
)
