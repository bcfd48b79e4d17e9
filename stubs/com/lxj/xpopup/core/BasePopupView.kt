// Stand-in for XPopup's BasePopupView (the library is not served here): a view laid over the
// activity's content; show() adds it (inflating its layout and calling onCreate() the first time)
// and dismiss() removes it.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

// A FrameLayout cannot be built without a context (View's constructor reads its resources and
// ViewConfiguration), so a null context fails here, at construction.
open class BasePopupView(context: Context?) : FrameLayout(context!!) {

    /** The settings this popup is shown with. */
    @JvmField
    var popupInfo = PopupInfo()

    private var created = false

    /** Layout used when getImplLayoutId() is 0. */
    open fun getInnerLayoutId(): Int = 0

    /** Layout inflated into the popup; 0 falls back to getInnerLayoutId(). */
    open fun getImplLayoutId(): Int = 0

    /** Called once, after the layout is inflated on the first show. */
    open fun onCreate() {
    }

    fun show() {
        if (!created) {
            created = true
            val layoutId = if (getImplLayoutId() != 0) getImplLayoutId() else getInnerLayoutId()
            if (layoutId != 0) {
                LayoutInflater.from(context).inflate(layoutId, this, true)
            }
            onCreate()
        }
        // Only hasShadowBg is read here, unlike XPopup, which places and animates popups by type,
        // position and atView.
        setBackgroundColor(if (popupInfo.hasShadowBg) SHADOW_COLOR else Color.TRANSPARENT)
        if (parent == null) {
            val content = findActivity(context).findViewById<ViewGroup>(android.R.id.content)!!
            content.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** Dismisses the popup: removes it from the screen. */
    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
    }

    private companion object {
        const val SHADOW_COLOR = 0x80000000.toInt()

        fun findActivity(context: Context): Activity {
            var c = context
            while (c !is Activity) {
                c = (c as ContextWrapper).baseContext
            }
            return c
        }
    }
}
