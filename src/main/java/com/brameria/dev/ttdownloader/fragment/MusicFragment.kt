/*
 * Shows a list of music entries in a RecyclerView backed by MusicAdapter, filled through
 * loadMusic, and keeps the rows in step with downloads by acting as a DownloadObserver. Each
 * download callback carries a DownloadTaskBean. For beans whose downloadType is 1, the fragment
 * finds rows with the same id, updates their download fields and redraws those rows on the main
 * thread. Clicks on a row can open a menu anchored to it whose actions save, share, delete or
 * report, with save and delete passing through a confirm dialog first. The observer is registered
 * in registerEvents and unregistered in onDestroy.
 */
package com.brameria.dev.ttdownloader.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.brameria.dev.library.base.BaseFragment
import com.brameria.dev.library.base.BaseViewModel
import com.brameria.dev.ttdownloader.HistoryActivity
import com.brameria.dev.ttdownloader.MyApp
import com.brameria.dev.ttdownloader.R
import com.brameria.dev.ttdownloader.adapter.MusicAdapter
import com.brameria.dev.ttdownloader.bean.DownloadTaskBean
import com.brameria.dev.ttdownloader.bean.MusicBean
import com.brameria.dev.ttdownloader.databinding.FragmentMusicBinding
import com.brameria.dev.ttdownloader.dialog.ConfirmDialog
import com.brameria.dev.ttdownloader.dialog.HistoryMenuPopup
import com.brameria.dev.ttdownloader.dialog.TipsDialog
import com.lxj.xpopup.XPopup
import handlers.WriteSettingsHandler
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.enums.PopupType
import download.DownloadEvents
import download.DownloadObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import permissions.PermissionRequest
import ui.ItemChildClickListener
import ui.ItemClickListener
import ui.loadMusic
import util.MusicSaver
import util.StorageConfig
import java.io.File

class MusicFragment : BaseFragment<HistoryActivity, FragmentMusicBinding, BaseViewModel>(), DownloadObserver {

    /**
     * Created on first access and shared by initView and every download callback, so the callbacks
     * scan the same list the RecyclerView displays.
     */
    val adapter: MusicAdapter by lazy { MusicAdapter() }

    companion object {
        const val TYPE_DEFAULT = 0

        @JvmStatic
        fun MusicFragment.showConfirmDialog(type: Int, onConfirm: () -> Unit) {
            XPopup.Builder(requireActivity())
                .hasShadowBg(true)
                .enableDrag(false)
                .isDestroyOnDismiss(true)
                .popupType(PopupType.Center)
                .asCustom(ConfirmDialog(requireActivity(), type) {
                    // The action runs before the dialog is dismissed, so it starts while the
                    // dialog is still showing; it is the dialog instance ConfirmDialog hands back.
                    onConfirm()
                    it.dismiss()
                })
                .show()
        }
    }

    override fun initView() {

        // requireActivity throws when the fragment is detached, so the whole setup is skipped
        // unless the fragment is added.
        if(isAdded){
            binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            binding.recyclerView.adapter = adapter

            adapter.removeEmptyView()

            // Launched in lifecycleScope, so the load is cancelled together with the fragment's
            // lifecycle.
            lifecycleScope.launch(Dispatchers.Main) {
                loadMusic(this@MusicFragment)
            }

            // musicMore and itemLay are routed to ItemChildClickListener. itemLay is also
            // registered for long clicks, but only a plain item click listener is set below.
            adapter.addChildClickViewIds(R.id.musicMore, R.id.itemLay)
            adapter.setOnItemChildClickListener(ItemChildClickListener(this))
            adapter.addChildLongClickViewIds(R.id.itemLay)
            adapter.setOnItemClickListener(ItemClickListener(this))
        }
    }

    override fun bindView(view: View?): ViewBinding {
        // The view must be non-null; the !! throws a NullPointerException otherwise.
        return FragmentMusicBinding.bind(view!!);
    }

    override val layoutId: Int
        get() = R.layout.fragment_music

    /**
     * Nothing happens at start; rows change only on progress, success or failure.
     */
    override fun onStart(bean: DownloadTaskBean?) {

    }

    override fun onProgress(downloadTaskBean: DownloadTaskBean) {

        Logger.logDownloadType(downloadTaskBean.downloadType)

        // Only events with downloadType 1 touch the list; any other type is logged and ignored.
        if (downloadTaskBean.downloadType == 1) {
            // The bean changes and notifyItemChanged are posted to the main thread, as
            // RecyclerView adapter updates require, whichever thread delivered the callback.
            lifecycleScope.launch(Dispatchers.Main) {
                // Every row is scanned without stopping at the first match, so rows that share an
                // id are all updated. For example, if rows 2 and 5 both have id 7, both are
                // redrawn.
                for ((i, bean) in (adapter.data as List<MusicBean>).withIndex()) {
                    if (bean.id == downloadTaskBean.id) {

                        bean.isDownloading = true
                        // Progress comes from downloadMP3Progress, the MP3 field of the task bean.
                        bean.downloadProgress = downloadTaskBean.downloadMP3Progress
                        bean.downloadFileSize = downloadTaskBean.downloadFileSize

                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    override fun onSuccess(downloadTaskBean: DownloadTaskBean) {
        if (downloadTaskBean.downloadType == 1) {
            lifecycleScope.launch(Dispatchers.Main) {
                Logger.log("下载完成 $downloadTaskBean")

                for ((i, bean) in (adapter.data as List<MusicBean>).withIndex()) {
                    if (bean.id == downloadTaskBean.id) {

                        // Marks the row as having its MP3 and clears the downloading flag, so the
                        // row leaves its progress state.
                        bean.isMP3ed = true
                        bean.isDownloading = false

                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }
    }

    override fun onFail(downloadTaskBean: DownloadTaskBean) {

        if (downloadTaskBean.downloadType == 1) {
            lifecycleScope.launch(Dispatchers.Main) {
                for ((i, bean) in (adapter.data as List<MusicBean>).withIndex()) {
                    if (bean.id == downloadTaskBean.id) {
                        // Only the downloading flag is cleared; progress and size left by earlier
                        // onProgress calls stay on the bean.
                        bean.isDownloading = false

                        adapter.notifyItemChanged(i)
                    }
                }
            }
        }

    }

    override fun registerEvents() {
        // Paired with the unregister in onDestroy so the fragment stops receiving download events
        // once it is destroyed.
        DownloadEvents.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        DownloadEvents.unregister(this)
    }

    /**
     * position is used only by the delete action, which hands it to deleteMusicRecord.
     */
    fun showMusicMenu(musicBean: MusicBean, anchorView: View, position: Int) {
        XPopup.Builder(requireActivity())
            .hasShadowBg(false)
            .isDestroyOnDismiss(true)
            .popupPosition(PopupPosition.Left)
            .atView(anchorView)
            .asCustom(HistoryMenuPopup(requireActivity(), 1, object : HistoryMenuPopup.MenuListener {
                override fun onPrimaryAction(popup: HistoryMenuPopup) {
                    popup.dismiss()

                    // The stored flag "permission_music" picks the path. When it is true, the user
                    // confirms and MusicSaver.save runs. When it is false, a TipsDialog explains
                    // and then requests WRITE_SETTINGS.
                    if (SPUtils.getInstance().getBoolean("permission_music")) {
                        showConfirmDialog(0) {
                            MusicSaver.save(requireActivity(), musicBean)
                        }
                    } else {
                        // Explain first, then ask for the settings permission
                        XPopup.Builder(requireActivity())
                            .hasShadowBg(true)
                            .enableDrag(false)
                            .isDestroyOnDismiss(true)
                            .popupType(PopupType.Center)
                            .asCustom(
                                TipsDialog(requireActivity(), 0) {
                                    // The WRITE_SETTINGS request result is handled by
                                    // WriteSettingsHandler, which receives the activity and the
                                    // track.
                                    val request = PermissionRequest(activity)
                                    request.permission(PermissionRequest.WRITE_SETTINGS)
                                    request.request(WriteSettingsHandler(requireActivity(), musicBean))
                                    it.dismiss()
                                }
                            )
                            .show()
                    }
                }

                override fun onShare(popup: HistoryMenuPopup) {
                    popup.dismiss()

                    // With scoped storage, mp3Uri holds a URI string and is parsed directly.
                    // Otherwise it is treated as a file path and converted by UriUtils.file2Uri.
                    val uri =
                        if (StorageConfig.scopedStorage) Uri.parse(musicBean.mp3Uri) else UriUtils.file2Uri(File(musicBean.mp3Uri))
                    // A null URI skips sharing entirely.
                    uri?.let { shareUri ->
                        try {
                            // Nothing is shared when mActivity is null; an exception raised while
                            // starting the chooser is caught and dropped.
                            mActivity?.let {
                                MyApp.instance.firebaseAnalytics.logEvent("tt_" + "click_share", Bundle())
                                val shareIntent = Intent()
                                shareIntent.action = Intent.ACTION_SEND
                                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri)
                                // A wildcard MIME type lets the chooser list any app that accepts
                                // a stream.
                                shareIntent.type = "*/*"
                                it.startActivity(Intent.createChooser(shareIntent, "share"))
                            }
                        } catch (e: Exception) {}
                    }
                }

                override fun onDelete(popup: HistoryMenuPopup) {
                    popup.dismiss()
                    showConfirmDialog(1) {
                        // The delete runs in a coroutine in lifecycleScope, started only after the
                        // user confirms.
                        lifecycleScope.launch {
                            deleteMusicRecord(this@MusicFragment, musicBean, position)
                        }
                    }
                }

                override fun onReportBug(popup: HistoryMenuPopup) {
                    popup.dismiss()
                    // Reporting only shows a feedback toast; nothing is sent.
                    ToastUtils.showShort(R.string.toast_feedback)
                }
            }))
            .show()
    }
}
