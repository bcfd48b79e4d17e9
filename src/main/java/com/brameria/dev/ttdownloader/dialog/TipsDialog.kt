/*
 * Shows a tips popup in one of three layouts chosen by `type`, using `dialog_tips` as the content
 * layout. `onCreate()` finds the child views by hand and wraps them in `DialogTipsBinding`. It
 * then sets texts, colors and visibility for the variant and registers the click handlers. The
 * caller passes in the `Listener`, which gets the dialog back when the first button is tapped.
 */
package com.brameria.dev.ttdownloader.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import clickext.clickNoRepeat
import com.brameria.dev.library.view.RoundLinearLayout
import com.brameria.dev.library.view.RoundTextView
import com.brameria.dev.ttdownloader.MyApp
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.databinding.DialogTipsBinding
import com.lxj.xpopup.core.BasePopupView
import util.ViewUtils

/**
 * `type` is read only in `onCreate()`, so changing it after the popup is created has no effect on
 * the layout.
 */
class TipsDialog(
    activity: FragmentActivity,
    val type: Int,
    val listener: Listener
) : BasePopupView(activity) {
    lateinit var binding: DialogTipsBinding

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_tips
    }

    override fun onCreate() {
        // `itemLay` is the root of the binding, and all children are looked up under it; it is
        // cast to `RoundLinearLayout` below, so another root view type fails with a
        // `ClassCastException`.
        val view = rootView.findViewById<View>(R.id.itemLay)

        // Views are looked up by hand; a missing child fails with the resource name of its id
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val close = ViewBindings.findChildViewById<ImageView>(view, R.id.close)
            ?: throw missingView(R.id.close)
        val layout = view as RoundLinearLayout
        val tipsBtnOne = ViewBindings.findChildViewById<RoundTextView>(view, R.id.tipsBtnOne)
            ?: throw missingView(R.id.tipsBtnOne)
        val tipsBtnTwo = ViewBindings.findChildViewById<RoundTextView>(view, R.id.tipsBtnTwo)
            ?: throw missingView(R.id.tipsBtnTwo)
        val tipsLogo = ViewBindings.findChildViewById<ImageView>(view, R.id.tipsLogo)
            ?: throw missingView(R.id.tipsLogo)
        val tipsOne = ViewBindings.findChildViewById<TextView>(view, R.id.tipsOne)
            ?: throw missingView(R.id.tipsOne)
        val tipsThree = ViewBindings.findChildViewById<TextView>(view, R.id.tipsThree)
            ?: throw missingView(R.id.tipsThree)
        val tipsTwo = ViewBindings.findChildViewById<TextView>(view, R.id.tipsTwo)
            ?: throw missingView(R.id.tipsTwo)
        // The binding is only valid after onCreate() runs; touching it earlier throws because it is
        // lateinit.
        binding = DialogTipsBinding(layout, close, tipsBtnOne, tipsBtnTwo, tipsLogo, tipsOne, tipsThree, tipsTwo)

        // Any `type` other than 0, 1 or 2 leaves every view as the layout declares it, though the
        // click handlers are still registered.
        when (type) {
            0 -> {
                // Variant 0 is the permission prompt: the logo and `tipsTwo` are hidden, and the
                // second button is shown as an alternative to "allow".
                ViewUtils.hide(binding.tipsLogo)
                ViewUtils.hide(binding.tipsTwo)
                binding.tipsOne.text = MyApp.getApp().getString(R.string.permission_required)
                binding.tipsTwo.setTextColor(MyApp.getApp().getColor(R.color.co_AAAAAA))
                binding.tipsTwo.text = MyApp.getApp().getString(R.string.permission_required_tips)
                binding.tipsBtnOne.text = MyApp.getApp().getString(R.string.allow)
                ViewUtils.show(binding.tipsBtnTwo)
            }

            // Variant 1 changes nothing about `close` or `tipsBtnTwo`, so their visibility comes
            // from the layout.
            1 -> {
                ViewUtils.show(binding.tipsLogo)
                ViewUtils.show(binding.tipsOne)
                binding.tipsTwo.setTextColor(MyApp.getApp().getColor(R.color.black))
                binding.tipsTwo.text = MyApp.getApp().getString(R.string.download_now_tips)
                binding.tipsBtnOne.text = MyApp.getApp().getString(R.string.download_now)
            }

            // Only variant 2 shows `close` and `tipsThree`, splitting its message over `tipsTwo`
            // and `tipsThree`.
            2 -> {
                ViewUtils.show(binding.close)
                ViewUtils.show(binding.tipsLogo)
                ViewUtils.show(binding.tipsOne)
                ViewUtils.show(binding.tipsThree)
                binding.tipsTwo.setTextColor(MyApp.getApp().getColor(R.color.co_666666))
                binding.tipsTwo.text = MyApp.getApp().getString(R.string.tips_aoto_download1)
                binding.tipsThree.text = MyApp.getApp().getString(R.string.tips_aoto_download2)
                binding.tipsBtnOne.text = MyApp.getApp().getString(R.string.okay)
                ViewUtils.show(binding.tipsBtnTwo)
            }

        }
        // Close and the second button both just call dismiss(); only the first button reaches the
        // listener, and repeat taps within 300 ms are ignored.
        clickNoRepeat(this, binding.close, 300L) {
            dismiss()
        }
        clickNoRepeat(this, binding.tipsBtnOne, 300L) {
            // This handler does not dismiss, so the popup stays open unless the listener dismisses
            // the dialog it is given.
            listener.onConfirm(this)
        }
        clickNoRepeat(this, binding.tipsBtnTwo, 300L) {
            dismiss()
        }
    }

    /**
     * As a `fun interface` it accepts a lambda, for example `TipsDialog(activity, 1) {
     * it.dismiss() }`.
     */
    fun interface Listener {
        fun onConfirm(dialog: TipsDialog)
    }
}
