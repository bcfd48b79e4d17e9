/*
 * Carries one response envelope: status code, message, processing time and a possibly absent data
 * payload.
 */
package com.brameria.dev.ttdownloader.bean

data class TikTokResponse(
    val code: Int,
    val msg: String,
    val processed_time: Double,
    val data: AllInfo?
)
