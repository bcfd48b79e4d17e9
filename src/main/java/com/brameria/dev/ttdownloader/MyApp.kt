package com.brameria.dev.ttdownloader

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.google.firebase.analytics.FirebaseAnalytics
import config.AppSettings
import localeutil.LocaleHelper

/**
 * The application: the one application context every part of the app reads.
 */
class MyApp : Application() {

    /**
     * Set in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()
        // Set first, so getApp() already works inside anything the following calls trigger.
        instance = this
        // SPUtils, ToastUtils and UriUtils read the application that Utils keeps.
        Utils.init(this)
        // The language chosen in LanguageDialog holds from the start.
        LocaleHelper.apply(this, AppSettings.language)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    companion object {
        @JvmStatic
        lateinit var instance: MyApp
            private set

        /**
         * Throws the same way if called before onCreate has run.
         */
        @JvmStatic
        fun getApp(): MyApp = instance
    }
}
