package com.brameria.dev.ttdownloader

import android.content.Intent
import android.view.View
import androidx.viewbinding.ViewBinding
import com.brameria.dev.library.base.BaseActivity
import com.brameria.dev.library.base.BaseViewModel
import com.brameria.dev.ttdownloader.databinding.ActivityMainBinding

/**
 * The home screen the splash opens; the download history opens from here.
 */
class MainActivity : BaseActivity<BaseViewModel, ActivityMainBinding>() {

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun bindView(view: View): ViewBinding = ActivityMainBinding.bind(view)

    override fun initView() {
        binding.history.setOnClickListener {
            startActivity(Intent(this, HistoryActivity::class.java))
        }
    }

    override fun initData() {
    }
}
