package com.ys.weather.watch.rain.vm

import com.ys.weather.watch.rain.vm.base.BaseViewModel

import common.library.app.module.core.repository.SplashRepository

/**
 * Declares no members of its own. All behaviour comes from BaseViewModel.
 */
class SplashViewModel(splashRepository: SplashRepository) : BaseViewModel()
