/*
 * Wraps the language dialog: a LinearLayout root, the change text view and the RecyclerView of
 * choices, all resolved once by bind.
 */
package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/dialog_language.xml.
 */
class DialogLanguageBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val change: TextView,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): DialogLanguageBinding {
            // Both lookups go through findRequired, so a layout without change or recyclerView
            // fails when it is bound, not when a field is first used.
            return DialogLanguageBinding(
                rootView as LinearLayout,
                findRequired(rootView, R.id.change),
                findRequired(rootView, R.id.recyclerView)
            )
        }
    }
}
