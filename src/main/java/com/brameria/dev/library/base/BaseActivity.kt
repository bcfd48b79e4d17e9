/*
 * Base activity whose onCreate sets up the system bars, inflates and binds the subclass layout,
 * gets a view model and registers with the event bus. The view model class comes by reflection
 * from the first type argument of the concrete class's generic superclass, so that class must
 * extend BaseActivity with concrete types. Key events go first to resumed BaseFragments, and a
 * stored callback for a request code consumes that result.
 */
package com.brameria.dev.library.base

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.brameria.dev.library.R
import com.gyf.immersionbar.OSUtils
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.impl.LoadingPopupView
import java.lang.reflect.ParameterizedType
import org.simple.eventbus.EventBus

abstract class BaseActivity<VM : BaseViewModel, B : ViewBinding> : AppCompatActivity() {
    lateinit var rootView: View
    lateinit var binding: B
    lateinit var viewModel: VM

    /**
     * Set in onStart, cleared in onStop and onSaveInstanceState.
     */
    private var started = false

    private var loadingPopup: LoadingPopupView? = null

    abstract fun getLayoutId(): Int

    abstract fun initData()

    open fun initView() {
    }


    abstract fun bindView(
        rootView: View
    ): ViewBinding


    open fun initWindowParams() {
    }

    interface ActivityResultCallback {
        fun onResult()
    }

    private companion object ResultCallbackStoreFactory : Function0<SparseArray<ActivityResultCallback>> {
        override fun invoke(): SparseArray<ActivityResultCallback> {
            return SparseArray(1)
        }
    }

    private val activityResultCallbacks =
        lazy(ResultCallbackStoreFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // System bar setup
        with(ImmersionBar.with(this)) {
            barParams.statusBarColor = 0
            barParams.statusBarDarkFont = true
            if (OSUtils.isMIUI6Later()) {

            } else if (OSUtils.isFlymeOS4Later()) {

            }
            init()
        }
        // Subclasses read their intent and set up what initView and initData use.
        initWindowParams()

        // A layout id of zero or less skips inflation and leaves rootView and binding lateinit and
        // unset, so reading them throws.
        if (getLayoutId() > 0) {
            rootView = LayoutInflater.from(this).inflate(getLayoutId(), /* root = */ null)
            binding = bindView(rootView) as B
            setContentView(rootView)
        }

        // For MainActivity : BaseActivity<MainViewModel, ActivityMainBinding>, index 0 yields
        // MainViewModel, which the provider creates or reuses across configuration changes.
        viewModel = ViewModelProvider(this).get((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>)
        initView()
        initData()
        // Registered after initView and initData, so events posted during that setup are not
        // delivered here; onDestroy unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest intent, not the
        // launching one.
        setIntent(intent)
    }

    /**
     * A callback stored for the request code runs once, is removed and skips the superclass
     * handler; it receives neither resultCode nor data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callbacks = activityResultCallbacks.value
        val callback = callbacks.get(/* key = */ requestCode)
        if (callback != null) {
            callback.onResult()
            callbacks.remove(requestCode)
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        super.finish()
    }

    fun closeWithTransition() {
        finish()
        overridePendingTransition(R.anim.base_open, R.anim.out_right)
    }

    /**
     * Offers the event to each resumed BaseFragment in order; the first that returns true consumes
     * it, otherwise normal dispatch runs.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        for (fragment in supportFragmentManager.fragments) {
            if (fragment !is BaseFragment<*, *, *>) {
                continue
            }
            if (fragment.lifecycle.currentState == Lifecycle.State.RESUMED && fragment.dispatchKeyEvent(event)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        started = false
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        started = true
        super.onStart()
    }

    override fun onStop() {
        started = false
        super.onStop()
    }


    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }


    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
    }
}
