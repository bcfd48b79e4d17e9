/*
 * Shows a two-second progress bar and then replaces itself with MainActivity. initWindowParams
 * only builds the countdown. initData first makes sure a user id is stored, taking the advertising
 * id or else a random UUID off the main thread. It starts the countdown only after that work ends,
 * so the delay counts from that point.
 */
package com.brameria.dev.ttdownloader

import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SPUtils
import com.brameria.dev.library.base.BaseActivity
import com.brameria.dev.library.base.BaseViewModel
import com.brameria.dev.ttdownloader.databinding.ActivitySplashBinding
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import java.util.UUID

class SplashActivity : BaseActivity<BaseViewModel, ActivitySplashBinding>() {

    val duration = 2000L

    override fun getLayoutId(): Int = R.layout.activity_splash

    /**
     * Cancelling here stops onFinish from opening MainActivity after the splash has been
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            timer?.cancel()
            timer = null
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val userId = SPUtils.getInstance().getString("key_user_id", "")
                    // A stored id is kept, so the lookup runs only when no id is stored or the
                    // stored value is empty.
                    if (userId.isNullOrEmpty()) {
                        val info = AdvertisingIdClient.getAdvertisingIdInfo(this@SplashActivity)
                        val uuid = if (info.id.isNullOrEmpty()) {
                            UUID.randomUUID().toString()
                        } else {
                            Logger.debug("user_id ${info.id}")
                            info.id
                        }
                        SPUtils.getInstance().put("key_user_id", uuid)
                    }
                } catch (e: Exception) {
                    // Any exception from the lookup or the store falls back to a fresh random
                    // UUID.
                    SPUtils.getInstance().put("key_user_id", UUID.randomUUID().toString())
                }
            }
            // Runs on the main thread once the IO block returns. If timer is still null, nothing
            // starts.
            timer?.start()
        }
    }

    private var timer: CountDownTimer? = null

    override fun initWindowParams() {
        // Ticks every 200 ms across duration. Only onTick updates the bar, and onFinish does the
        // navigation.
        timer = object : CountDownTimer(duration, 200) {
            override fun onFinish() {
                timer?.cancel()
                startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                finish()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Elapsed time as a percentage: with 1500 ms left, (2000 - 1500) * 100 / 2000 =
                // 25.
                binding.progress.progress = ((duration - millisUntilFinished) * 100 / duration).toInt()
            }
        }
    }

    override fun bindView(view: View): ViewBinding = ActivitySplashBinding.bind(view)
}
