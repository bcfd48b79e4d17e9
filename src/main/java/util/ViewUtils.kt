/*
 * Helpers over View.visibility, plus one shared date format.
 */
package util

import android.view.View
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shows and hides views; hidden views are GONE.
 */
object ViewUtils {
    /**
     * Its locale is taken once, when ViewUtils is first loaded, and does not follow later changes.
     */
    @JvmStatic
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        // GONE also gives up the view's space in the layout, unlike INVISIBLE.
        view.visibility = View.GONE
    }

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = if (visible) show(view) else hide(view)
}
