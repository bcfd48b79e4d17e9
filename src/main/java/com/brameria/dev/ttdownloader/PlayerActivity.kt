/*
 * Plays one video URL in a player that can go fullscreen, with copy, paper, music and share
 * buttons on top of it. The launch extras that IntentFactory builds are read into url, type and
 * sourceId in initWindowParams. initData then sets up the player from those values, starts
 * playback and, in a coroutine, loads video and music for sourceId from the view model. The music
 * button runs DownloadMusicAction through showConfirmDialog, and that action reads music back from
 * this activity. onBackPressed, onDestroy and the pause and resume overrides keep the shared
 * GSYVideoManager player in step with the activity.
 */
package com.brameria.dev.ttdownloader

import actions.ShareClickHandler
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.brameria.dev.library.base.BaseActivity
import com.brameria.dev.ttdownloader.bean.MusicBean
import com.brameria.dev.ttdownloader.bean.VideoBean
import com.brameria.dev.ttdownloader.databinding.ActivityPlayerBinding
import com.brameria.dev.ttdownloader.dialog.ConfirmDialog
import com.brameria.dev.ttdownloader.viewmodel.PlayerModel
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import handlers.CopyClickHandler
import handlers.PaperClickHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import com.blankj.utilcode.util.SPUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.lxj.xpopup.core.PopupInfo
import util.ViewUtils

class PlayerActivity : BaseActivity<PlayerModel, ActivityPlayerBinding>() {

    /**
     * Created in initData. onBackPressed and the fullscreen click handler dereference it with !!,
     * so both need initData to have run first.
     */
    private var orientationUtils: OrientationUtils? = null

    companion object {
        private const val DEFAULT_TYPE = 0
    }

    /**
     * Only the value 1 changes what initData does. Any other value, including a missing extra that
     * falls back to DEFAULT_TYPE, takes the else branch.
     */
    var type = DEFAULT_TYPE
    var video: VideoBean? = null
    /**
     * Stays null until the coroutine in initData finishes, and stays null if that lookup returns
     * null. The download and permission actions check for this.
     */
    var music: MusicBean? = null
    var sourceId: String = ""

    var url: String = ""

    override fun getLayoutId(): Int = R.layout.activity_player

    override fun onBackPressed() {
        // When screenType is 0, a back press only clicks the fullscreen button and returns.
        // Otherwise the player callbacks are cleared and every video is released before the
        // activity closes.
        if (orientationUtils!!.screenType == 0) {
            binding.videoPlayer.fullscreenButton.performClick()
            return
        }
        binding.videoPlayer.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
        closeWithTransition()
    }

    override fun onDestroy() {
        super.onDestroy()
        orientationUtils?.releaseListener()
        binding.videoPlayer.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayer.onVideoResume()
    }

    override fun initData() {
        // launch returns at once, so the player setup below does not wait for video and music. The
        // two lookups inside run one after the other.
        lifecycleScope.launch(Dispatchers.Main) {
            video = viewModel.getVideo(sourceId)
            music = viewModel.getMusic(sourceId)
        }
        Logger.debug("play url $url")
        // Type 1 shows the music button and starts the animation, hides the paper button and sets
        // no thumbnail. Every other type does the reverse and loads url into a thumbnail image
        // with Glide.
        if (type == 1) {
            ViewUtils.hide(binding.videoPlayer.paperButton)
            ViewUtils.show(binding.videoPlayer.musicButton)
            ViewUtils.show(binding.animView)
            binding.animView.playAnimation()
        } else {
            ViewUtils.show(binding.videoPlayer.paperButton)
            ViewUtils.hide(binding.videoPlayer.musicButton)
            ViewUtils.hide(binding.animView)
            binding.animView.cancelAnimation()
            val thumbImageView = ImageView(this)
            thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(this).load(url).into(thumbImageView)
            binding.videoPlayer.thumbImageView = thumbImageView
        }
        binding.videoPlayer.setIsTouchWiget(true)
        binding.videoPlayer.setNeedLockFull(true)
        binding.videoPlayer.setIfCurrentIsFullscreen(false)
        orientationUtils = OrientationUtils(this, binding.videoPlayer)
        binding.videoPlayer.fullscreenButton.setOnClickListener {
            // The handler asks OrientationUtils to resolve orientation only when isLand is not 1.
            // The window fullscreen starts in both cases.
            if (orientationUtils!!.isLand != 1) {
                orientationUtils!!.resolveByClick()
            }
            binding.videoPlayer.startWindowFullscreen(this, true, true)
        }
        binding.videoPlayer.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.videoPlayer.copyButton.setOnClickListener(CopyClickHandler(this, 0))
        binding.videoPlayer.paperButton.setOnClickListener(PaperClickHandler(this, 1))
        binding.videoPlayer.musicButton.setOnClickListener {
            showConfirmDialog(DownloadMusicAction(this))
        }
        binding.videoPlayer.shareButton.setOnClickListener(ShareClickHandler(this, 1))
        binding.videoPlayer.setGSYStateUiListener(PlayerStateListener(1))
        // Playback is set up and started last, after every button listener and the state listener
        // are attached.
        binding.videoPlayer.setUp(url, false, "")
        binding.videoPlayer.startPlayLogic()
    }

    override fun initWindowParams() {
        com.gyf.immersionbar.ImmersionBar.with(this).apply {
            barParams.statusBarColor = 0
            barParams.statusBarDarkFont = false
        }.init()
        intent?.let {
            // Because the extras are wrapped in a string template, a missing url or sourceId
            // becomes the text "null" rather than an empty string.
            url = "${it.getStringExtra(IntentFactory.KEY_URL)}"
            type = it.getIntExtra(IntentFactory.KEY_TYPE, DEFAULT_TYPE)
            sourceId = "${it.getStringExtra(IntentFactory.KEY_SOURCE_ID)}"
        }
    }

    override fun bindView(view: View): ViewBinding = ActivityPlayerBinding.bind(view)

    /**
     * On confirm the action runs once WRITE_SETTINGS has been granted before ("permission_music"),
     * else WriteSettingsPermissionAction asks for it; the dialog is dismissed after it.
     */
    fun showConfirmDialog(grantedAction: () -> Unit) {
        ConfirmDialog(this, 0, object : ConfirmDialog.ConfirmListener {
            override fun onConfirm(popup: ConfirmDialog) {
                if (SPUtils.getInstance().getBoolean("permission_music")) grantedAction()
                else WriteSettingsPermissionAction(this@PlayerActivity)()
                popup.dismiss()
            }
        }).also {
            // These popup settings are assigned before show, so they are in place when the dialog
            // opens.
            it.popupInfo = PopupInfo().apply {
                autoDismiss = true
                hasShadowBg = false
                isDarkTheme = true
                popupAnimation = 1
            }
        }.show()
    }

    /**
     * Builds the launch intent under the same three keys that initWindowParams reads back.
     */
    object IntentFactory {
        const val KEY_TYPE = "type"
        const val KEY_URL = "url"
        const val KEY_SOURCE_ID = "sourceId"

        fun newIntent(
            context: FragmentActivity,
            url: String,
            type: Int,
            sourceId: String,
        ): Intent {
            return Intent(context, PlayerActivity::class.java).apply {
                putExtra(
                    KEY_URL,
                    url,
                )
                putExtra(
                    KEY_TYPE,
                    type,
                )
                putExtra(KEY_SOURCE_ID, sourceId)
            }
        }
    }
}
