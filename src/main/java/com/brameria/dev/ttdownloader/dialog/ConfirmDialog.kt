/*
 * A popup that shows a confirmation prompt, with the text chosen by type, and passes only the
 * confirm tap on to a ConfirmListener. onCreate binds the layout, sets the tip text for type 0 or
 * 1, and wires both buttons through clickNoRepeat with a 300L interval.
 */
package com.brameria.dev.ttdownloader.dialog

import android.content.Context
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.databinding.DialogConfirmBinding
import com.lxj.xpopup.core.BasePopupView
import com.brameria.dev.ttdownloader.MyApp
import clickext.clickNoRepeat

class ConfirmDialog(
    context: Context, val type: Int,
    val listener: ConfirmListener
) : BasePopupView(context) {


    private lateinit var binding: DialogConfirmBinding

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_confirm
    }

    override fun onCreate() {

        DialogConfirmBinding.bind(rootView.findViewById(R.id.itemLay)).apply {
            binding = this

            // For any type other than 0 or 1, tips keeps whatever text the layout gives it.
            when (type) {
                0 -> {
                    tips.text = MyApp.instance.getString(R.string.toast_sure_set_music)
                }

                1 -> {
                    tips.text = MyApp.instance.getString(R.string.tips_delete)
                }

                else -> {}
            }

            clickNoRepeat(this@ConfirmDialog, confirm, 300L) {
                // The listener receives the dialog itself and must dismiss it if needed, because
                // confirming does not close the dialog here.
                listener.onConfirm(this@ConfirmDialog)
            }

            // Cancel never reaches the listener; it only calls dismiss() on this dialog.
            clickNoRepeat(this@ConfirmDialog, cancel, 300L) {
                this@ConfirmDialog.dismiss()
            }

        }

    }

    fun interface ConfirmListener {
        fun onConfirm(dialog: ConfirmDialog)
    }

}
