/*
 * Puts the source link of the item the player shows on the clipboard, taking the video's link
 * first and the music's link if there is no video.
 */
package handlers

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.brameria.dev.ttdownloader.PlayerActivity

/**
 * Copies the original link of the item the player shows.
 */
class CopyClickHandler(private val activity: PlayerActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With neither a video nor a music loaded, the click returns without touching the
        // clipboard.
        val link = activity.video?.sourceUrl ?: activity.music?.sourceUrl ?: return
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "link" is only the clip's label; the copied text is the URL.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", link))
    }
}
