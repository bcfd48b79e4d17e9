// Stand-in for XPopup's PopupInfo (the library is not served here): the options a popup is
// shown with, filled by XPopup.Builder or set straight on BasePopupView.popupInfo.
package com.lxj.xpopup.core

import android.view.View
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.enums.PopupType

class PopupInfo {
    /**
     * XPopup defaults autoDismiss and hasShadowBg to true, not false.
     */
    var autoDismiss = false

    /** When true the popup's own background is a translucent dark colour, else transparent. */
    var hasShadowBg = false
    var isDarkTheme = false
    var popupAnimation = 0
    var isDestroyOnDismiss = false
    var enableDrag = false
    var popupType: PopupType? = null
    var popupPosition: PopupPosition? = null
    var atView: View? = null
}
