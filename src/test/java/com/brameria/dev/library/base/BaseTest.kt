/*
 * Drives the base activity and base fragment through small subclasses that record their hooks, and
 * checks the real home and history screens for window setup, event bus registration, transitions,
 * result forwarding and back handling. Probe and Frag log each hook call into calls, so the tests
 * compare call order directly. Vm counts its instances in a companion field that no test resets,
 * so the count of 1 holds only while no other test creates a Vm.
 */
package com.brameria.dev.library.base

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.viewbinding.ViewBinding
import com.brameria.dev.library.R.anim
import com.brameria.dev.ttdownloader.*
import com.brameria.dev.ttdownloader.databinding.*
import com.brameria.dev.ttdownloader.fragment.MusicFragment
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.simple.eventbus.EventBus

@RunWith(RobolectricTestRunner::class)
class BaseTest {
    class Probe : BaseActivity<BaseViewModel, ActivityMainBinding>() {
        val calls = mutableListOf<String>()
        override fun getLayoutId() = R.layout.activity_main
        override fun bindView(rootView: View): ViewBinding = ActivityMainBinding.bind(rootView)
        override fun initWindowParams() { calls += "window" }
        override fun initView() { calls += "view" }
        override fun initData() { calls += "data" }
    }

    class Vm : BaseViewModel() {
        init { made++ }
        companion object { var made = 0 }
    }

    class Frag : BaseFragment<Probe, FragmentMusicBinding, Vm>() {
        var fail = false
        val calls = mutableListOf<String>()
        override val layoutId get() = R.layout.fragment_music
        override fun bindView(rootView: View?): ViewBinding =
            if (fail) throw IllegalStateException("x") else FragmentMusicBinding.bind(rootView!!)
        override fun initData() { calls += "data" }
        override fun initView() { calls += "view" }
        override fun registerEvents() { calls += "events" }
    }

    @Test fun activityOnHome() {
        val c = Robolectric.buildActivity(MainActivity::class.java).setup()
        val a = c.get()
        // The home screen gets a transparent status bar with the light-status-bar flag set.
        assertEquals(0, a.window.statusBarColor)
        assertTrue(a.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        // The inflated root is the first child of the content frame and is also the binding's
        // root.
        assertSame(a.rootView, a.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        assertSame(a.rootView, a.binding.root)
        assertEquals(BaseViewModel::class.java, a.viewModel.javaClass)
        assertTrue(EventBus.getDefault().isRegistered(a))
        // closeWithTransition finishes the activity and sets base_open as the enter animation.
        a.closeWithTransition()
        assertTrue(a.isFinishing)
        assertEquals(anim.base_open, shadowOf(a).pendingTransitionEnterAnimationResourceId)
        c.destroy()
        // Destroying the activity takes it off the event bus.
        assertFalse(EventBus.getDefault().isRegistered(a))
    }

    @Test fun orderAndErrors() {
        val a = Robolectric.buildActivity(Probe::class.java).setup().get()
        // The base activity calls the window, view and data hooks in that order.
        assertEquals(listOf("window", "view", "data"), a.calls)
        val ok = Frag()
        val bad = Frag().apply { fail = true }
        // The failing fragment is added without a container. Its commit still completes, because
        // the failure is logged rather than thrown.
        a.supportFragmentManager.beginTransaction().add(R.id.adView, ok).add(bad, "bad").commitNow()
        // The fragment hooks run data first, then view, then events.
        assertEquals(listOf("data", "view", "events"), ok.calls)
        assertSame(ok.binding.root, ok.view)
        assertSame(a, ok.mActivity)
        // There is one instance for two fragments: the failing one stops at binding, before any
        // view model is made.
        assertEquals(1, Vm.made)
        assertNull(bad.view)
        // The failure is logged under a fixed tag with the exception's text.
        assertTrue(ShadowLog.getLogsForTag("TTDownloader").any { it.msg == " error java.lang.IllegalStateException: x" })
    }

    @Test fun historyKeysResultsTransitions() {
        val a = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val f = a.supportFragmentManager.fragments.filterIsInstance<MusicFragment>().single()
        // Results not registered here go on to super, which serves the activity result registry.
        var code = 0
        a.activityResultRegistry.register("k", StartActivityForResult()) { code = it.resultCode }.launch(Intent())
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, RESULT_OK, null)
        assertEquals(RESULT_OK, code)
        // startWithTransition launches the intent from the host activity with open_right as the
        // enter animation.
        f.startWithTransition(Intent(a, MainActivity::class.java))
        assertEquals(anim.open_right, shadowOf(a).pendingTransitionEnterAnimationResourceId)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // The resumed fragment does not keep the back key from the activity.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(a.isFinishing)
    }
}
