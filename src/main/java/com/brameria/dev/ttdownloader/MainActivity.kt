/*
 * Home screen that turns a link into download jobs. A link is sent, on an IO coroutine, to the
 * info service set in AppSettings, and a successful reply becomes one DownloadTaskBean handed to
 * the DownloadService binder. The service is bound in initData and unbound in onDestroy. On each
 * resume the clipboard is checked, and a link not offered before opens a dialog that fills the
 * link field and starts the same download.
 */
package com.brameria.dev.ttdownloader

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.brameria.dev.library.base.BaseActivity
import com.brameria.dev.library.base.BaseViewModel
import com.brameria.dev.ttdownloader.bean.DownloadTaskBean
import com.brameria.dev.ttdownloader.bean.TikTokResponse
import com.brameria.dev.ttdownloader.databinding.ActivityMainBinding
import com.brameria.dev.ttdownloader.dialog.LanguageDialog
import com.brameria.dev.ttdownloader.dialog.RateDialog
import com.brameria.dev.ttdownloader.dialog.TipsDialog
import com.brameria.dev.ttdownloader.service.DownloadService
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupType
import config.AppSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The home screen the splash opens: a link goes to the link-info service and its post to the bound
 * DownloadService; the history, language and rate dialogs open from here.
 */
class MainActivity : BaseActivity<BaseViewModel, ActivityMainBinding>() {

    /**
     * Null until onServiceConnected and again after a disconnect; a reply that arrives while it is
     * null is dropped without a message.
     */
    private var binder: DownloadService.DownloadBinder? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast expects the service's DownloadBinder; any other binder class throws
            // ClassCastException.
            binder = service as DownloadService.DownloadBinder?
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun bindView(view: View): ViewBinding = ActivityMainBinding.bind(view)

    override fun initView() {
        binding.history.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
        binding.download.setOnClickListener { download(binding.link.text.toString()) }
        binding.language.setOnClickListener { showPopup(LanguageDialog(this)) }
        binding.rate.setOnClickListener { showPopup(RateDialog(this)) }
    }

    override fun initData() {
        // Paired with the unbindService call in onDestroy, once per activity instance.
        bindService(Intent(this, DownloadService::class.java), connection, BIND_AUTO_CREATE)
        // The flag defaults to true and is written false before the dialog shows, so the kind-2
        // tips dialog appears only on the first start.
        if (SPUtils.getInstance().getBoolean("key_first_start", true)) {
            SPUtils.getInstance().put("key_first_start", false)
            showPopup(TipsDialog(this, 2) { it.dismiss() })
        }
    }

    /**
     * A link in the clipboard other than the last one offered is offered for download.
     */
    override fun onResume() {
        super.onResume()
        // With no clip on the clipboard, nothing is offered.
        val clip = getSystemService(ClipboardManager::class.java).primaryClip
            ?.getItemAt(0)?.coerceToText(this)?.toString() ?: return
        // The link is stored before the dialog shows, so copying the same link twice offers it
        // once, whether or not the user accepts.
        if (clip.startsWith("http") && clip != SPUtils.getInstance().getString("key_last_link")) {
            SPUtils.getInstance().put("key_last_link", clip)
            showPopup(TipsDialog(this, 1) {
                binding.link.setText(clip)
                download(clip)
                it.dismiss()
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService(connection)
    }

    private fun showPopup(popup: BasePopupView) {
        XPopup.Builder(this)
            .hasShadowBg(true)
            .enableDrag(false)
            .isDestroyOnDismiss(true)
            .popupType(PopupType.Center)
            .asCustom(popup)
            .show()
    }

    /**
     * Asks the link-info service about link, off the main thread. Its post becomes one task for
     * DownloadService: the images or the video, then the music. A refusal shows the service's msg.
     */
    private fun download(link: String) {
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            // Any failure, such as a bad service address, a network error or a body that is not
            // JSON, becomes a null response and ends in the toast branch.
            val response = try {
                val url = AppSettings.infoService.toHttpUrl().newBuilder().addQueryParameter("url", link).build()
                // use closes the response even when reading or parsing throws.
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
                    Gson().fromJson(it.body?.string(), TikTokResponse::class.java)
                }
            } catch (e: Exception) {
                null
            }
            val info = response?.data
            // Only code 0 with data counts as success; otherwise the service's msg is shown, or
            // the generic failure text when there was no response.
            if (response?.code == 0 && info != null) {
                val task = DownloadTaskBean(
                    id = info.aweme_id,
                    userName = info.author.nickname,
                    userAvatar = info.author.avatar,
                    title = info.title ?: "",
                    cover = info.cover,
                    videoUrl = info.play,
                    mp3Url = info.music,
                    sourceUrl = link,
                    musicName = info.music_info.title,
                    musicCover = info.music_info.cover ?: "",
                    images = info.images.joinToString(",")
                )
                binder?.run {
                    // A post with images downloads them instead of the video; the music is
                    // requested in both cases.
                    if (info.images.isNotEmpty()) downloadImages(task) else downloadVideo(task)
                    downloadMusic(task)
                }
            } else {
                // Toasts must be shown on the main thread, so this branch switches dispatchers.
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort(response?.msg ?: getString(R.string.download_failed))
                }
            }
        }
    }
}
