// Stand-in for XPopup's XPopup.Builder (the library is not served here): collects popup settings
// and hands them to the popup given to asCustom.
package com.lxj.xpopup

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.enums.PopupType
import com.lxj.xpopup.core.PopupInfo

class XPopup {

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private val settings = PopupInfo()

        fun hasShadowBg(value: Boolean): Builder = apply { settings.hasShadowBg = value }

        fun enableDrag(value: Boolean): Builder = apply { settings.enableDrag = value }

        fun isDestroyOnDismiss(value: Boolean): Builder = apply { settings.isDestroyOnDismiss = value }

        fun popupType(type: PopupType): Builder = apply { settings.popupType = type }

        fun popupPosition(position: PopupPosition): Builder = apply { settings.popupPosition = position }

        fun atView(view: View): Builder = apply { settings.atView = view }

        /** Gives the collected settings to popup and returns it, ready for show(). */
        fun <T : BasePopupView> asCustom(popup: T): T {
            popup.popupInfo = settings
            return popup
        }
    }
}
