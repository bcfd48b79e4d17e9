/*
 * Holds a country, a language, a display name and a selection flag.
 */
package com.brameria.dev.ttdownloader.bean

class LanguageBean(
    val country: String,
    val language: String,
    val name: String,
    var selected: Boolean = false
)
