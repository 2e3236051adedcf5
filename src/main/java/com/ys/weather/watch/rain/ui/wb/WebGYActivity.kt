/*
 * Shows a titled web page: initView pads the top bar for the status bar and wires the title and
 * back button, while initData enables JavaScript and loads the url extra.
 */
package com.ys.weather.watch.rain.ui.wb

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.ui.base.BaseGYActivity
import com.ys.weather.watch.rain.util.GYStatusBarUtil

/**
 * A title bar and a web view showing the "url" extra; links open inside it.
 */
class WebGYActivity : BaseGYActivity() {
    override fun setLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        GYStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        // A missing title extra leaves the title empty.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // A missing url extra loads an empty string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
