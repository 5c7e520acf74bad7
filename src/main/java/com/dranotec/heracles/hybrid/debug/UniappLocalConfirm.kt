/*
 * Opens a cached applet package in the debug page's WebView, or shows a toast when its index.html
 * is missing.
 */
package com.dranotec.heracles.hybrid.debug

import android.view.View
import android.webkit.WebView
import android.widget.Toast
import com.dranotec.heracles.hybrid.HeraclesHybridManager
import com.dranotec.heracles.hybrid.R
import java.io.File

/**
 * 打开本地缓存中的小程序包：缓存目录下<包ID>/index.html，在调试页的WebView中显示
 */
class UniappLocalConfirm(private val activity: DebugActivity) : (String) -> Unit {
    override fun invoke(packageId: String) {
        val dir = HeraclesHybridManager.getInstance().cacheDir()
        // A blank id, or a manager not yet initialised (null cache dir), yields no page; the id is
        // trimmed, so " abc " resolves to hybrid/abc/index.html under the app cache.
        val page = if (dir == null || packageId.isBlank()) null else File(File(dir, packageId.trim()), "index.html")
        if (page == null || !page.isFile) {
            Toast.makeText(activity, "本地没有该小程序包", Toast.LENGTH_SHORT).show()
            return
        }
        activity.findViewById<View>(R.id.webview_root).visibility = View.VISIBLE
        // toURI turns the file path into a file: URI the WebView can load.
        activity.findViewById<WebView>(R.id.webview_content).loadUrl(page.toURI().toString())
    }
}
