/*
 * On click, takes a frame from the player's video file and sets it as the device wallpaper. When
 * only music is loaded, nothing happens.
 */
package handlers

import android.app.WallpaperManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import com.brameria.dev.ttdownloader.PlayerActivity

/**
 * Sets a frame of the video the player shows as the wallpaper.
 */
class PaperClickHandler(private val activity: PlayerActivity, private val id: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val video = activity.video ?: return
        val retriever = MediaMetadataRetriever()
        try {
            // The video is read through its stored URI string, parsed back into a Uri.
            retriever.setDataSource(activity, Uri.parse(video.videoUri))
            // frameAtTime picks a representative frame. If none can be decoded, it is null and the
            // wallpaper is left as it was.
            retriever.frameAtTime?.let { WallpaperManager.getInstance(activity).setBitmap(it) }
        } finally {
            // release runs even when setDataSource or setBitmap throws, so the retriever's
            // resources are always freed.
            retriever.release()
        }
    }
}
