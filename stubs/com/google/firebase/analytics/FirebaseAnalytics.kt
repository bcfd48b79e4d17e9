// Stand-in for Firebase's FirebaseAnalytics (the SDK is not served here): sends nothing; each
// event's name is written to the log (tag "FirebaseAnalytics", level INFO).
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    @Suppress("UNUSED_PARAMETER")
    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, name)
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context): FirebaseAnalytics = instance
    }
}
