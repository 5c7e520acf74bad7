/*
 * Runs a debug screen whose buttons open dialogs. One dialog picks a HybridEnvironment and hands
 * it to HeraclesHybridManager.t().I, and one loads a typed URL into an embedded WebView panel. Two
 * pass a typed package ID to the Uniapp confirm handlers, and one calls
 * HeraclesHybridManager.t().g() directly. onCreate sets the layout, then runs initWebView, then
 * initListener, because both look up views and the listeners read the lateinit webView and
 * webViewRoot. showInputDialog is the shared text-input path, and every lifecycle, touch and key
 * override wraps the superclass call in instrumentation hooks.
 */
package com.dranotec.heracles.hybrid.debug

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.dranotec.heracles.hybrid.HeraclesHybridManager
import com.dranotec.heracles.hybrid.HybridEnvironment
import com.dranotec.heracles.hybrid.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quick.qt.analytics.autotrack.ClickTracker

@NBSInstrumented
class DebugActivity : AppCompatActivity() {

    /**
     * Assigned in initWebView during onCreate. onDestroy and the URL listener depend on that
     * assignment having happened, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var webView: WebView
    /**
     * Panel holding the WebView. The URL dialog shows it, and the back button only hides it, so
     * the loaded page stays in memory while hidden.
     */
    private lateinit var webViewRoot: View

    companion object {
        @JvmStatic
        fun openDebugPage(context: Context) {
            val intent = Intent(context, DebugActivity::class.java)
            // A non-Activity context, such as the application context, has no task to launch into,
            // so NEW_TASK is required. From an Activity the screen joins the caller's task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private fun initListener() {
        findViewById<View>(R.id.change_env).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v)
                val enviroments = HybridEnvironment.values()
                // Titles follow the enum's declaration order, so the dialog's which index lines up
                // with the same index in enviroments.
                val title = Array(enviroments.size) { "" }
                var i = 0
                for (env in enviroments) {
                    title[i] = env.name
                    i++
                }
                val builder = AlertDialog.Builder(this@DebugActivity)
                builder.setTitle("请选择切换环境")
                builder.setItems(title,
                    DialogInterface.OnClickListener { _, which ->
                        val envName = title[which]
                        // Each title is an entry's own name, so this case-insensitive lookup finds
                        // the entry at index which. PROD is used only if nothing matches.
                        var tarEnv: HybridEnvironment? = null
                        for (env in enviroments) {
                            if (envName.equals(env.name, true)) {
                                tarEnv = env
                                break
                            }
                        }
                        HeraclesHybridManager.t().I(tarEnv ?: HybridEnvironment.PROD)
                    })
                val dialog = builder.create()
                dialog.show()
                ClickTracker.trackViewOnClick(v)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<View>(R.id.webview_debug).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v)
                // The callback runs only when the positive button is tapped. Empty or malformed
                // text is still passed to loadUrl, because nothing is validated.
                showInputDialog("请输入网址") { url ->
                    webViewRoot.visibility = View.VISIBLE
                    webView.loadUrl(url)
                }
                ClickTracker.trackViewOnClick(v)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<View>(R.id.uniapp_local).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v)
                // Here the callback is a UniappLocalConfirm object rather than a lambda, so it
                // must be usable as (String) -> Unit.
                showInputDialog("请输入小程序包ID", UniappLocalConfirm(this@DebugActivity))
                ClickTracker.trackViewOnClick(v)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<View>(R.id.uniapp_server_package).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v)
                // The typed text, including any comma and environment suffix, is handed unparsed
                // to UniappServerConfirm.
                showInputDialog("请输入小程序包ID，如需指定小程序包环境，请用逗号(,)分隔", UniappServerConfirm(this@DebugActivity))
                ClickTracker.trackViewOnClick(v)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        findViewById<View>(R.id.clear_cache_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v)
                // Runs immediately on tap, with no confirmation dialog.
                HeraclesHybridManager.t().g()
                ClickTracker.trackViewOnClick(v)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * Suppresses the lint warning for enabling JavaScript below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webViewRoot = findViewById(R.id.webview_root)
        webView = findViewById(R.id.webview_content)
        findViewById<View>(R.id.webview_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v)
                // Hiding does not stop, clear or navigate the WebView. A later URL load replaces
                // the page.
                webViewRoot.visibility = View.GONE
                ClickTracker.trackViewOnClick(v)
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        val webSettings: WebSettings = webView.getSettings()

        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.javaScriptEnabled = true
        //设置编码格式
        webSettings.defaultTextEncodingName = "utf-8"
        //支持使用 HTML 的视区元标记。<meta name="viewport" content="width=device-width"> 或 <meta name="viewport" content="target-densitydpi=device-dpi">
        webSettings.useWideViewPort = true
        //加载页面以适应屏幕大小
        webSettings.loadWithOverviewMode = true

        //设置是否支持变焦
        webSettings.setSupportZoom(true)
        //设置是否使用其内置的变焦机制，该机制结合屏幕缩放控件使用，默认是 false，不使用内置变焦机制。设置 WebView 设置为使用其内置的变焦机制
        webSettings.builtInZoomControls = true
        //指定内置的缩放机制是否显示屏幕缩放控件
        webSettings.displayZoomControls= false

        // This value does not last: cacheMode is assigned again further down, and that later value
        // is the one in effect.
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT

        webSettings.allowFileAccess = true  // 是否可以访问文件

        //设置允许通过JavaScript自动打开新的网页（window.open等）
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        // 使能WebView加载图片资源，默认：true
        webSettings.loadsImagesAutomatically = true

        // 启用WebView本地DOM存储 API。
        webSettings.domStorageEnabled = true

        // 允许混合内容
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        // 设置WebView预置布局算法优化
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        webSettings.setSupportMultipleWindows(true)

        // 最终不使用缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.defaultFontSize = 16

        // This is a static setting, so it applies to every WebView in the process, not just this
        // one.
        WebView.setWebContentsDebuggingEnabled(false)
        webView.isVerticalScrollBarEnabled = false
        webView.isHorizontalScrollBarEnabled = false
        webView.setLayerType(View.LAYER_TYPE_NONE,null)

        // Page scripts reach DebugJavaScriptInterface as the global HeraclesBridge. Only methods
        // annotated with @JavascriptInterface are callable from JavaScript.
        webView.addJavascriptInterface(DebugJavaScriptInterface(webView) , "HeraclesBridge")
    }

    /**
     * Builds a fresh dialog with its own EditText on each call, so no text carries over between
     * openings.
     */
    private fun showInputDialog(title:String, positiveCallback: (String) -> Unit) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        val input = EditText(this)
        builder.setView(input)
        // The text is read when the button is tapped, not when the dialog is built.
        builder.setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
            positiveCallback(input.text.toString())
            ClickTracker.trackDialog(dialog, which)
        })
        // Cancelling closes the dialog without invoking positiveCallback.
        builder.setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
            dialog.cancel()
            ClickTracker.trackDialog(dialog, which)
        })
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Instrumentation sees each touch before normal view dispatch, and the superclass result is
     * returned unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hybrid_debug_activity)
        // Must precede initListener, because the URL listener uses webView and webViewRoot, which
        // are assigned here.
        initWebView()
        initListener()
        NBSAppInstrumentation.activityCreateEndIns();
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView's resources after the activity's own teardown. The view must not be
        // used afterwards.
        webView.destroy()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop()
    }
}
