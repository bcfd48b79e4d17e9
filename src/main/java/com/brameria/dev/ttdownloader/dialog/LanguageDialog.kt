/*
 * A popup that lists a fixed set of languages and marks the one that matches the saved setting.
 * When change is pressed, it stores and applies whichever row is selected. onCreate fills
 * languageAdapter, and item taps go to onLanguageItemClick, which moves the selection to the
 * tapped row. checkSelection then reads that selection. Both companion helpers reach the adapter
 * through the dialog's private getter, so they act on the same list that onCreate set.
 */
package com.brameria.dev.ttdownloader.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.adapter.LanguageAdapter
import com.brameria.dev.ttdownloader.bean.LanguageBean
import com.brameria.dev.ttdownloader.databinding.DialogLanguageBinding
import com.lxj.xpopup.core.BasePopupView
import config.AppSettings
import localeutil.LocaleHelper

class LanguageDialog(context: Context) :
    BasePopupView(context) {

    private lateinit var binding: DialogLanguageBinding

    override fun getInnerLayoutId(): Int {
        return R.layout.dialog_language
    }

    val listener: LanguageListener? = null
    override fun onCreate() {

        DialogLanguageBinding.bind(rootView.findViewById(R.id.itemLay)).apply {
            binding = this

            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = getLanguageAdapter()

            // Only the language part of the stored locale is compared, so a regional variant still
            // matches its base entry. For example, a locale whose language is "pt" selects the
            // Português row.
            val currentLocale = LocaleHelper.toLocale(AppSettings.language)
            val languages = mutableListOf<LanguageBean>(
                LanguageBean("DE", "de", "Deutsch"),
                LanguageBean("GB", "en", "English"),
                LanguageBean("ES", "es", "Español"),
                LanguageBean("FR", "fr", "Français"),
                LanguageBean("ID", "in", "indonesia"),
                LanguageBean("JP", "ja", "日本語"),
                LanguageBean("KR", "ko", "한국어"),
                LanguageBean("PT", "pt", "Português"),
                LanguageBean("RU", "ru", "Русский"),
                LanguageBean("CN", "zh", "简体中文"),
            )

            // If no entry matches, no row starts selected, and pressing change does nothing until
            // a row is tapped.
            languages.find {
                it.language == currentLocale.language
            }?.let {
                it.selected = true
            }
            getLanguageAdapter().setList(languages)
            getLanguageAdapter().notifyDataSetChanged()
            getLanguageAdapter().setOnItemClickListener { adapter, view, position ->
                onLanguageItemClick(this@LanguageDialog, adapter, view, position)
            }
            change.setOnClickListener {
                checkSelection(this@LanguageDialog)
            }

        }
    }

    interface LanguageListener {
    }

    companion object {
        fun onLanguageItemClick(
            dialog: LanguageDialog,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val bean = adapter.getItem(position) as LanguageBean
            // All rows are cleared before the tapped one is set, which keeps exactly one row
            // selected. checkSelection relies on this when it takes the first selected row.
            dialog.getLanguageAdapter().data.forEach {
                it.selected = false
            }

            bean.selected = true
            dialog.getLanguageAdapter().notifyDataSetChanged()
            bean.language
        }

        /**
         * Saves and applies the selected language, then closes the dialog.
         */
        fun checkSelection(dialog: LanguageDialog) {
            // If no row is selected, the dialog stays open and the saved language is left
            // unchanged.
            dialog.getLanguageAdapter().data.find { it.selected }?.let {
                AppSettings.language = it.language
                LocaleHelper.apply(dialog.context, it.language)
                dialog.dismiss()
            }
        }
    }

    /**
     * The adapter is created when the dialog is constructed, so onCreate and the companion helpers
     * all work on this one instance and its data.
     */
    private val languageAdapter = LanguageAdapter()

    private fun getLanguageAdapter(): LanguageAdapter = languageAdapter
}
