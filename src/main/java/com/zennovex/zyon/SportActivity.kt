/*
 * Shows a full-screen WebView and hands it to a FallbackWebViewClient built with an endpoint from
 * HorizonRegistry. onCreate runs the SignalTelemetryGuard check, sets the layout and background,
 * then finds, configures and binds the WebView in that order, because binding reads the client
 * that configuration installs. Any setup failure shows a toast and closes the screen. The back key
 * walks WebView history first, and onDestroy releases the view.
 */
package com.zennovex.zyon

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast

import com.zennovex.zyon.navigation.HorizonRegistry
import com.zennovex.zyon.navigation.SignalTelemetryGuard
import com.zennovex.zyon.utils.BackgroundManager

import base.BaseActivity

import com.zennovex.zyon.webview.FallbackWebViewClient

class SportActivity : BaseActivity() {

    private var webView: WebView? = null

    private fun configureWebView() {
        // Returns without changes when the layout held no WebView, so binding then also does
        // nothing.
        val wv = webView ?: return
        wv.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            loadsImagesAutomatically = true
            allowFileAccess = false
        }
        wv.setBackgroundColor(Color.TRANSPARENT)
        wv.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        wv.webViewClient = FallbackWebViewClient(this, HorizonRegistry.getSportEndpoint(this))
        wv.webChromeClient = WebChromeClient()
    }

    private fun bindWebViewClient() {
        // The safe cast skips attach when the client isn't the FallbackWebViewClient set in
        // configureWebView, so this must run after it.
        val wv = webView ?: return
        (wv.webViewClient as? FallbackWebViewClient)?.attach(wv)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SignalTelemetryGuard.verify(this)
        setContentView(R.layout.activity_sport)
        BackgroundManager.setActivityBackground(this)

        // Any failure while setting up the WebView closes the screen
        runCatching {
            webView = findViewById(R.id.webView)
            configureWebView()
            bindWebViewClient()
        }.onFailure {
            Toast.makeText(this, "WebView indisponível neste dispositivo", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun onDestroy() {
        runCatching {
            // Wrapped so a throwing destroy still lets the reference be cleared and
            // super.onDestroy run.
            webView?.destroy()
        }
        webView = null
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        val wv = webView
        // Back is consumed only while page history can go back; otherwise the default handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv != null && wv.canGoBack()) {
            wv.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
