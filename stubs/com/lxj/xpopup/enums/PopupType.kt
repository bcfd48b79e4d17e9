// Stand-in for XPopup's PopupType (the library is not served here): how a popup is placed.
package com.lxj.xpopup.enums

enum class PopupType {
    /**
     * XPopup's enum has more values than Center.
     */
    Center,
}
