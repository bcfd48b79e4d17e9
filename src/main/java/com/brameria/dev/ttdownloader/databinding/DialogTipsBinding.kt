package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.brameria.dev.library.view.RoundLinearLayout
import com.brameria.dev.library.view.RoundTextView
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/dialog_tips.xml.
 */
class DialogTipsBinding(
    private val rootView: RoundLinearLayout,
    @JvmField val close: ImageView,
    @JvmField val tipsBtnOne: RoundTextView,
    @JvmField val tipsBtnTwo: RoundTextView,
    @JvmField val tipsLogo: ImageView,
    @JvmField val tipsOne: TextView,
    @JvmField val tipsThree: TextView,
    @JvmField val tipsTwo: TextView
) : ViewBinding {

    override fun getRoot(): RoundLinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): DialogTipsBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            return DialogTipsBinding(
                rootView as RoundLinearLayout,
                find(R.id.close),
                find(R.id.tipsBtnOne),
                find(R.id.tipsBtnTwo),
                find(R.id.tipsLogo),
                find(R.id.tipsOne),
                find(R.id.tipsThree),
                find(R.id.tipsTwo)
            )
        }
    }
}
