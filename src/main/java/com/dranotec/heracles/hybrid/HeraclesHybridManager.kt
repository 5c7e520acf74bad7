package com.dranotec.heracles.hybrid

import android.content.Context
import java.io.File

/**
 * 混合应用的全局状态：当前网关环境(切换后存入偏好设置)、宿主的版本和包名、本地小程序包缓存目录。
 * 唯一实例由getInstance()或t()取得；宿主Application启动时调用init(context)。
 */
class HeraclesHybridManager private constructor() {
    private var context: Context? = null

    var environment: HybridEnvironment = HybridEnvironment.PROD
        private set

    var appVersion: String = ""
        private set

    /** 宿主在混合平台上的用户标识，本应用没有，发送空值 */
    val openid: String = ""

    fun init(context: Context) {
        val app = context.applicationContext
        this.context = app
        // versionName may be null, in which case appVersion becomes an empty string.
        appVersion = app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
        val saved = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ENV, null)
        // Matching is by exact enum name: a saved "TEST" restores TEST, while "test", an unknown
        // name or no saved value falls back to PROD.
        environment = HybridEnvironment.values().firstOrNull { it.name == saved } ?: HybridEnvironment.PROD
    }

    fun hostBundleId(): String = context?.packageName ?: ""

    /**
     * 切换网关环境并保存
     */
    fun I(env: HybridEnvironment) {
        environment = env
        // apply() saves asynchronously, so the new value is visible in memory at once and reaches
        // storage later.
        context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.putString(KEY_ENV, env.name)?.apply()
    }

    /**
     * 本地小程序包缓存目录，每个包在其包ID命名的子目录中
     */
    fun cacheDir(): File? = context?.let { File(it.cacheDir, "hybrid") }

    /**
     * 清除全部本地小程序包缓存
     */
    fun g() {
        cacheDir()?.deleteRecursively()
    }

    companion object {
        private const val PREFS = "heracles_hybrid"
        private const val KEY_ENV = "environment"
        private val instance = HeraclesHybridManager()

        @JvmStatic
        fun getInstance(): HeraclesHybridManager = instance

        @JvmStatic
        fun t(): HeraclesHybridManager = instance
    }
}
