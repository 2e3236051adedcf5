/*
 * A SplashViewModel taking a SplashRepository, adding no members to BaseViewModel.
 */
package com.ys.weather.watch.rain.vm

import com.ys.weather.watch.rain.vm.base.BaseViewModel

import app.weather.repository.SplashRepository

class SplashViewModel(splashRepository: SplashRepository) : BaseViewModel()
