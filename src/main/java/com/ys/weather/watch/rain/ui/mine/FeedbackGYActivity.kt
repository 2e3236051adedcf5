package com.ys.weather.watch.rain.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util.click
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.bean.GYFeedbackBean
import com.ys.weather.watch.rain.ui.base.BaseVMGYActivity
import com.ys.weather.watch.rain.util.GYStatusBarUtil
import com.ys.weather.watch.rain.util.GYToastUtils
import com.ys.weather.watch.rain.vm.FeedbackViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Sends the typed text and contact to the server; the server's answer is shown below and as a
 * toast. The text goes as typed: the server refuses an empty one, and then no answer shows.
 */
class FeedbackGYActivity : BaseVMGYActivity<FeedbackViewModel>() {
    override fun setLayoutId(): Int = R.layout.activity_feedback

    override fun initVM(): FeedbackViewModel = getViewModel()

    override fun initView(savedInstanceState: Bundle?) {
        GYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<TextView>(R.id.tv_title).setText(R.string.set_feedback)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val content = findViewById<EditText>(R.id.et_content)
        val contact = findViewById<EditText>(R.id.et_contact)
        findViewById<TextView>(R.id.tv_send).click {
            mViewModel.getFeedback(GYFeedbackBean(content.text.toString(), contact.text.toString()))
        }
    }

    override fun startObserve() {
        mViewModel.feedbackResult.observe(this) {
            findViewById<TextView>(R.id.tv_result).text = it
            GYToastUtils.showShort(it)
        }
    }
}
