/*
 * Parses the dialog input into a package id and an environment, then asks AppletsRepository for
 * the applet. On success it reveals the debug WebView and loads the returned url; on failure it
 * shows the error's bizMessage in a toast.
 */
package com.dranotec.heracles.hybrid.debug

import android.view.View
import android.webkit.WebView
import android.widget.Toast
import com.dranotec.heracles.hybrid.R
import com.dranotec.heracles.hybrid.applets.AppletsEnvironment
import com.dranotec.heracles.hybrid.applets.request.AppletsRepository

/**
 * 从网关取小程序包并打开：输入"包ID"或"包ID,环境"(环境名不分大小写，缺省为PROD)，
 * 取到后在调试页的WebView中显示包的页面
 */
class UniappServerConfirm(private val activity: DebugActivity) : (String) -> Unit {
    override fun invoke(input: String) {
        // "abc,test" gives id "abc" with TEST; "abc" or "abc,staging" falls back to PROD; any
        // parts after the second are ignored.
        val parts = input.split(",")
        val packageId = parts[0].trim()
        // The check runs after trimming, so input such as " ,test" is rejected here.
        if (packageId.isEmpty()) {
            Toast.makeText(activity, "请输入小程序包ID", Toast.LENGTH_SHORT).show()
            return
        }
        val envName = if (parts.size > 1) parts[1].trim() else ""
        val env = AppletsEnvironment.values().firstOrNull { it.name.equals(envName, true) } ?: AppletsEnvironment.PROD
        AppletsRepository.getInstance().getAppletInfoByAppletId(packageId, env, onResponse = { item ->
            activity.findViewById<View>(R.id.webview_root).visibility = View.VISIBLE
            activity.findViewById<WebView>(R.id.webview_content).loadUrl(item.url)
        }, onFailure = { code ->
            Toast.makeText(activity, "获取小程序包失败：" + code.bizMessage, Toast.LENGTH_SHORT).show()
        })
    }
}
