/*
 * An anchored menu popup that forwards each item tap to a MenuListener and passes itself along so
 * the caller can act and then dismiss it. The type value decides which primary item is visible.
 * Type 0 shows setWall, type 1 shows setRingtone, and any other value hides both. The share,
 * report and delete items are not affected by type.
 */
package com.brameria.dev.ttdownloader.dialog

import androidx.fragment.app.FragmentActivity
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.databinding.DialogHistoryPopupBinding
import com.lxj.xpopup.core.AttachPopupView
import util.ViewUtils
import clickext.clickNoRepeat

class HistoryMenuPopup(
    activity: FragmentActivity,
    val type: Int,
    val listener: MenuListener
) :
    AttachPopupView(activity) {


    override fun getImplLayoutId(): Int = R.layout.dialog_history_popup

    override fun onCreate() {

        DialogHistoryPopupBinding.bind(rootView.findViewById(R.id.baseLay)).apply {
            ViewUtils.setVisible(setWall, type == 0)
            ViewUtils.setVisible(setRingtone, type == 1)
            // Both setWall and setRingtone map to onPrimaryAction, so the listener must check type
            // to tell which action was meant.
            clickNoRepeat(this@HistoryMenuPopup, setWall, 300L) {
                listener.onPrimaryAction(this@HistoryMenuPopup)
            }
            clickNoRepeat(this@HistoryMenuPopup, setRingtone, 300L) {
                listener.onPrimaryAction(this@HistoryMenuPopup)
            }
            clickNoRepeat(this@HistoryMenuPopup, shareTo, 300L) {
                listener.onShare(this@HistoryMenuPopup)
            }
            clickNoRepeat(this@HistoryMenuPopup, reportBug, 300L) {
                listener.onReportBug(this@HistoryMenuPopup)
            }
            clickNoRepeat(this@HistoryMenuPopup, delete, 300L) {
                listener.onDelete(this@HistoryMenuPopup)
            }
        }

    }

    /**
     * Each callback gets the popup so the listener can dismiss it, since no handler here dismisses
     * it.
     */
    interface MenuListener {
        fun onPrimaryAction(popup: HistoryMenuPopup)
        fun onShare(popup: HistoryMenuPopup)
        fun onReportBug(popup: HistoryMenuPopup)
        fun onDelete(popup: HistoryMenuPopup)
    }

}
