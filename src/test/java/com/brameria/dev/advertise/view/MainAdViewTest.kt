/*
 * Checks that the home screen's ad view has, as its first child, a rounded linear layout carrying
 * the container id.
 */
package com.brameria.dev.advertise.view

import com.brameria.dev.library.view.RoundLinearLayout
import com.brameria.dev.ttdownloader.MainActivity
import com.brameria.dev.ttdownloader.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainAdViewTest {
    @Test fun onHome() {
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ad = a.findViewById<MainAdView>(R.id.adView)
        assertTrue(ad.getChildAt(0) is RoundLinearLayout)
        assertEquals(R.id.flAdContainer, ad.getChildAt(0).id)
        // assertSame shows that getNativeAdView hands back the same view on every call rather than
        // building a new one.
        assertSame(ad.getNativeAdView(), ad.getNativeAdView())
    }
}
