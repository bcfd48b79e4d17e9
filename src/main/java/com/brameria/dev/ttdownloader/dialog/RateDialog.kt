/*
 * A rating popup whose rate button starts disabled. Rating changes go to a RatingListener and
 * button taps go to a RateClickListener, and both are built around this dialog. showNoFiveTips
 * clears the public rated flag, swaps the tip text and logs an analytics event.
 */
package com.brameria.dev.ttdownloader.dialog

import android.content.Context
import android.os.Bundle
import com.brameria.dev.ttdownloader.MyApp
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.databinding.DialogRateBinding
import com.lxj.xpopup.core.BasePopupView
import listeners.RateClickListener
import rating.RatingListener

class RateDialog(context: Context) : BasePopupView(context) {


    lateinit var binding: DialogRateBinding

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_rate
    }

    var rated = false
    override fun onCreate() {

        DialogRateBinding.bind(rootView.findViewById(R.id.dialogLay)).apply {
            binding = this

            // Nothing in this class enables the button again, so enabling it is left to code
            // outside this class.
            rateBtn.isEnabled = false
            rateLay.setOnRatingListener(RatingListener(this@RateDialog))
            rateBtn.setOnClickListener(RateClickListener(this@RateDialog, 1))
        }

    }


    /**
     * binding is lateinit, so calling this before onCreate() has run throws
     * UninitializedPropertyAccessException.
     */
    fun showNoFiveTips() {
        rated = false
        binding.tips.text = MyApp.instance.getText(R.string.rate_tips_no_five)
        // The logged event name joins to tt_click_rate_no_five and is sent with an empty parameter
        // bundle.
        MyApp.getApp().firebaseAnalytics
            .logEvent("tt_" + "click_rate_no_five", Bundle())
    }

    companion object {
        const val INITIAL_RATING = 0
    }
}
