package listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import com.brameria.dev.ttdownloader.dialog.RateDialog

/**
 * The rate button: a five-star rating opens the app's store page; the dialog closes either way.
 */
class RateClickListener(private val dialog: RateDialog, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (dialog.rated) {
            // Without an app handling market: links, startActivity throws
            // ActivityNotFoundException.
            val uri = Uri.parse("market://details?id=" + dialog.context.packageName)
            // NEW_TASK lets the start work even when dialog.context is not an activity.
            dialog.context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        dialog.dismiss()
    }
}
