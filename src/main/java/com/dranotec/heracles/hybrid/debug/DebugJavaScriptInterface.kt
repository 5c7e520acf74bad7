package com.dranotec.heracles.hybrid.debug

import android.webkit.WebView

/**
 * 调试页WebView中以HeraclesBridge注入页面的JS桥；调试页不向页面提供方法
 */
class DebugJavaScriptInterface(private val webView: WebView)
