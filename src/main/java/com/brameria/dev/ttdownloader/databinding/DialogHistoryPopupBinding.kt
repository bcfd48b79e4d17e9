/*
 * Gives the history row's popup menu as fields: a LinearLayout root and five text entries for
 * delete, report bug, ringtone, wallpaper and share. Only bind can build one, because the
 * constructor is private.
 */
package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/dialog_history_popup.xml.
 */
class DialogHistoryPopupBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val delete: TextView,
    @JvmField val reportBug: TextView,
    @JvmField val setRingtone: TextView,
    @JvmField val setWall: TextView,
    @JvmField val shareTo: TextView
) : ViewBinding {

    /**
     * Returns the root that bind was given, typed as LinearLayout rather than plain View.
     */
    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): DialogHistoryPopupBinding {
            // The cast of the root comes first, so a wrong root type throws ClassCastException.
            // Then each of the five ids is looked up in turn, and the first one absent throws
            // NullPointerException with its resource name.
            return DialogHistoryPopupBinding(
                rootView as LinearLayout,
                findRequired(rootView, R.id.delete),
                findRequired(rootView, R.id.reportBug),
                findRequired(rootView, R.id.setRingtone),
                findRequired(rootView, R.id.setWall),
                findRequired(rootView, R.id.shareTo)
            )
        }
    }
}
