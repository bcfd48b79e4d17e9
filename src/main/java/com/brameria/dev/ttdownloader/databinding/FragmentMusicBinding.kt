package com.brameria.dev.ttdownloader.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.brameria.dev.ttdownloader.R

/**
 * View binding of layout/fragment_music.xml.
 */
class FragmentMusicBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Binds the views under rootView; a missing one throws NullPointerException naming its id.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentMusicBinding {
            // PhotoFragment and VideoFragment bind fragment_music through this class too, so the
            // layout must keep a FrameLayout root with recyclerView.
            return FragmentMusicBinding(
                rootView as FrameLayout,
                findRequired(rootView, R.id.recyclerView)
            )
        }
    }
}
