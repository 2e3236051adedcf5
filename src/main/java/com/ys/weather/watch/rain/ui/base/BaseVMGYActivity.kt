package com.ys.weather.watch.rain.ui.base

import android.os.Bundle
import com.ys.weather.watch.rain.vm.base.BaseViewModel

/**
 * An activity with one view model, made by initVM before the views are set up; startObserve runs
 * after initView and initData.
 */
abstract class BaseVMGYActivity<VM : BaseViewModel> : BaseGYActivity() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM
    abstract fun startObserve()

    override fun initActivity(savedInstanceState: Bundle?) {
        mViewModel = initVM()
        super.initActivity(savedInstanceState)
        startObserve()
    }
}
