/*
 * Holds typed references to the confirm dialog's LinearLayout root and its cancel, confirm and
 * tips text views. Only bind can build one, because the constructor is private.
 */
package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/dialog_confirm.xml.
 */
class DialogConfirmBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val cancel: TextView,
    @JvmField val confirm: TextView,
    @JvmField val tips: TextView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): DialogConfirmBinding {
            // Kotlin evaluates arguments left to right, so a root that is not a LinearLayout fails
            // the cast with ClassCastException before any lookup. After that, the first missing id
            // makes findRequired throw, naming that id.
            return DialogConfirmBinding(
                rootView as LinearLayout,
                findRequired(rootView, R.id.cancel),
                findRequired(rootView, R.id.confirm),
                findRequired(rootView, R.id.tips)
            )
        }
    }
}
