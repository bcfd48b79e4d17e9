package actions

import android.content.Intent
import android.net.Uri
import android.view.View
import com.brameria.dev.ttdownloader.PlayerActivity

/**
 * Shares the downloaded file of the item the player shows: the music for type 1, else the video.
 */
class ShareClickHandler(private val activity: PlayerActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Type 1 shares the music's mp3Uri and any other type the video's videoUri. A missing item
        // or uri ends the click without sharing.
        val uri = (if (activity.type == 1) activity.music?.mp3Uri else activity.video?.videoUri) ?: return
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri))
        // The wildcard type lets one chooser offer apps for both audio and video files.
        shareIntent.type = "*/*"
        activity.startActivity(Intent.createChooser(shareIntent, "share"))
    }
}
