/*
 * Base fragment whose onCreateView inflates and binds the layout, obtains a view model through
 * reflection on the third type argument, then runs initData, initView and registerEvents. Any
 * exception in that setup is logged and leaves the fragment without a view. It keeps its own root
 * view and host activity references, clearing them in onDestroyView and onDetach.
 */
package com.brameria.dev.library.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.brameria.dev.library.R
import logging.Logger
import java.lang.reflect.ParameterizedType

abstract class BaseFragment<A : BaseActivity<*, *>, B : ViewBinding, VM : ViewModel> : Fragment() {
    lateinit var binding: B
    abstract val layoutId: Int

    abstract fun initView()

    open fun initData() {
    }

    private var rootView: View? = null
    abstract fun bindView(
        rootView: View?
    ): ViewBinding

    open fun registerEvents() {
    }

    override fun getView(): View? = rootView

    override fun getContext(): Context? = mActivity

    var mActivity: A? = null

    private var hasResumed = false

    /**
     * Recurses into resumed child BaseFragments; only a child returning true consumes the event,
     * because this fragment itself returns false.
     */
    fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        for (fragment in childFragmentManager.fragments) {
            if (fragment !is BaseFragment<*, *, *>) {
                continue
            }
            if (fragment.lifecycle.currentState == Lifecycle.State.RESUMED && fragment.dispatchKeyEvent(event)) {
                return true
            }
        }
        // Key codes are read but the event is not consumed here
        when (event?.action) {
            KeyEvent.ACTION_DOWN -> event?.keyCode
            KeyEvent.ACTION_UP -> event?.keyCode
        }
        return false
    }

    fun startWithTransition(intent: Intent?) {
        startActivity(intent)
        mActivity?.overridePendingTransition(R.anim.open_right, R.anim.base_open)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a BaseActivity; the exact type A is erased
        // and not checked here.
        mActivity = requireActivity() as A
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return if (layoutId > 0) {
            hasResumed = false
            try {
                rootView = inflater.inflate(layoutId, container, false)
                binding = bindView(rootView!!) as B
                // Index 2 picks Vm in BaseFragment<Act, Binding, Vm>, and the provider scopes that
                // instance to this fragment.
                ViewModelProvider(this).get((javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[2] as Class<VM>)
                initData()
                initView()
                registerEvents()
            } catch (e: Exception) {
                Logger.e(" error ".plus(e))
                rootView = null
                return null
            }
            rootView
        } else {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hasResumed = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }

    override fun onResume() {
        super.onResume()
        // Separates the first resume after onCreateView from later ones; onCreateView and
        // onDestroy reset the flag.
        if (!hasResumed) {
            hasResumed = true

        } else {
            mActivity?.lifecycle?.currentState
        }
    }
}
