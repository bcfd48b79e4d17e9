/*
 * Binds the tips dialog. Its root is a RoundLinearLayout from the shared library, holding a close
 * icon, a logo image, three tip texts and two RoundTextView buttons. Unlike the other bindings
 * beside it, its constructor is public.
 */
package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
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

    /**
     * Returns the root as RoundLinearLayout, so callers keep its round-view type without a cast.
     */
    override fun getRoot(): RoundLinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): DialogTipsBinding {
            // Arguments follow the declared parameter order, which is not the reading order:
            // tipsThree is passed before tipsTwo. A reordering here must match the constructor.
            return DialogTipsBinding(
                rootView as RoundLinearLayout,
                findRequired(rootView, R.id.close),
                findRequired(rootView, R.id.tipsBtnOne),
                findRequired(rootView, R.id.tipsBtnTwo),
                findRequired(rootView, R.id.tipsLogo),
                findRequired(rootView, R.id.tipsOne),
                findRequired(rootView, R.id.tipsThree),
                findRequired(rootView, R.id.tipsTwo)
            )
        }
    }
}
