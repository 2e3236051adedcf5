/*
 * Base activity that fixes the startup order for its subclasses: onCreate applies the app theme,
 * inflates the subclass layout, locks portrait, styles the status bar, then runs initView before
 * initData. It also keeps one lazily created progress dialog that showProgressDialog adds and
 * dismissProgressDialog removes.
 */
package com.ys.weather.watch.rain.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.util.getAppTheme
import com.ys.weather.watch.rain.ui.ProgressDialogFragment
import com.gyf.immersionbar.ImmersionBar
import com.ys.weather.watch.rain.R

abstract class BaseGYActivity : AppCompatActivity() {
    lateinit var progressDialogFragment: ProgressDialogFragment

    /**
     * Open, so a subclass can change this order; by default views are set up before data is
     * loaded.
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    open fun initImmersionBar() {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarDarkFont(true)
        statusBar.statusBarColor(R.color.status_bar)
        statusBar.init()
    }


    abstract fun initData()
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun setLayoutId(): Int

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the window and to the layout
        // inflated next.
        setTheme(getAppTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Any exception from the orientation request is ignored, so onCreate continues.
        try {
            //锁定竖屏
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }catch (e:Exception){}


        initImmersionBar()
        initActivity(savedInstanceState)
    }


    fun showProgressDialog(@StringRes props: Int) {
        // The dialog is built on first use and reused afterwards; the isAdded check keeps repeated
        // calls from showing it twice.
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, props, false)
        }
    }

    fun dismissProgressDialog() {
        // Does nothing if no dialog was ever shown or it is not visible.
        if (this::progressDialogFragment.isInitialized) {
            if (progressDialogFragment.isVisible) {
                progressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }
}
