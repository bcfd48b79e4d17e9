/*
 * Binds each LanguageBean to a list row: the name text, a flag bitmap decoded from the app assets
 * at logo/<country>.png, and a background color that marks the selected language.
 */
package com.brameria.dev.ttdownloader.adapter

import com.brameria.dev.ttdownloader.MyApp
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brameria.dev.library.view.RoundImageView
import com.brameria.dev.library.view.RoundLinearLayout
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.bean.LanguageBean
import java.io.IOException

class LanguageAdapter :
    BaseQuickAdapter<LanguageBean, BaseViewHolder>(R.layout.item_language, null) {

    override fun convert(holder: BaseViewHolder, item: LanguageBean) {
        holder.setText(R.id.name, item.name)
        val itemLay: RoundLinearLayout = holder.getView(R.id.itemLay)
        val logo: RoundImageView = holder.getView(R.id.logo)

        var country = item.country
        // A "UK" country code is mapped to "GB" before the flag asset lookup.
        if (country.equals("UK", false)) {
            country = "GB"
        }
        // Stays null if opening the asset throws an IOException or decoding fails. In that case
        // setImageBitmap is skipped.
        var bitmap: Bitmap? = null
        try {
            // use closes the asset stream after decoding, even when decodeStream throws.
            MyApp.instance.assets.open("logo/$country.png").use { stream ->
                bitmap = BitmapFactory.decodeStream(stream)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (bitmap != null) {
            logo.setImageBitmap(bitmap)
        }
        // Both branches set a background, so a reused row never keeps the previous item's
        // selection color.
        if (item.selected) {
            itemLay.setBackgroundResource(R.color.red10)
        } else {
            itemLay.setBackgroundResource(R.color.white)
        }
    }

}
