/*
 * Opens a web page in an in-app screen titled 详情; it uses no presenter, so createPresenter returns
 * null.
 */
package com.veltelor.owner.activity

import android.os.Bundle
import android.webkit.WebViewClient
import com.veltelor.framework.base.BaseActivity
import com.veltelor.framework.base.callback.BasePresenter
import com.veltelor.owner.R
import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * Shows the page of the "webUrl" extra; links open inside the same view.
 */
class WebViewActivity : BaseActivity<BasePresenter<*>>() {

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        titleBuilder.setTitle("详情").showBackButton()
        webView.webViewClient = WebViewClient()
        // Without the extra, nothing is loaded and the view stays blank.
        intent.getStringExtra("webUrl")?.let { webView.loadUrl(it) }
    }
}
