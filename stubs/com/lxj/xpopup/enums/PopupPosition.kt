// Stand-in for XPopup's PopupPosition (the library is not served here): which side of its anchor
// view an attached popup opens on.
package com.lxj.xpopup.enums

enum class PopupPosition {
    /**
     * XPopup also has Right, Top and Bottom.
     */
    Left,
}
