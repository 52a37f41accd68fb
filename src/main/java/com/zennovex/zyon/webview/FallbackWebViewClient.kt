/*
 * Keeps a position in its URL list. attach resets the position and each main-frame failure
 * advances it, so the web view tries the pages in order until one loads or the list runs out.
 * Failures of subresources such as images leave the position alone.
 */
package com.zennovex.zyon.webview

import android.app.Activity
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Loads the first of its URLs into the web view given to attach and, each time the page itself
 * fails (network error or HTTP error status), the next one. Links open inside the view.
 */
open class FallbackWebViewClient(private val activity: Activity, private val urls: List<String>) : WebViewClient() {

    constructor(activity: Activity, url: String) : this(activity, listOf(url))

    private var index = 0

    fun attach(webView: WebView) {
        index = 0
        urls.firstOrNull()?.let { webView.loadUrl(it) }
    }

    private fun loadNext(view: WebView?) {
        // Loading stops at the last URL, so a page that keeps failing never loops back to the
        // first. Nothing is loaded once the activity is finishing.
        if (view == null || activity.isFinishing || index + 1 >= urls.size) return
        index++
        view.loadUrl(urls[index])
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) loadNext(view)
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        if (request?.isForMainFrame == true) loadNext(view)
    }
}
