/*
 * Sends the applet-service requests and hands their results back on the main thread. Every request
 * is a POST of one JSON envelope to the environment's base URL, and the operation is picked by the
 * interface name inside the body, not by the URL. Each query builds its request with
 * getRequestBuilder and enqueues it on the shared OkHttp client. Its per-operation Callback parses
 * the body into a model and posts a Runnable to the main looper, and that Runnable calls
 * onResponse or onFailure. httpClientNewCall does the same for any PluginBaseModel subtype the
 * caller names.
 */
package com.dranotec.heracles.hybrid.applets.request

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.dranotec.heracles.hybrid.HeraclesHybridManager
import com.dranotec.heracles.hybrid.applets.AppletsEnvironment
import com.dranotec.heracles.hybrid.applets.request.model.PluginBaseModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginIconItemModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginItemModel
import com.dranotec.heracles.hybrid.code.HybridCode
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.UUID

@NBSInstrumented
class AppletsRepository private constructor() {
    /**
     * One client shared by every request of the singleton. It is public because the public inline
     * httpClientNewCall is expanded in callers' code, and such a function may only reach public
     * members.
     */
    val okHttpClient: OkHttpClient = NBSOkHttp3Instrumentation.builderInit(OkHttpClient.Builder())

    companion object {
        // Built eagerly when the companion is initialised, and the private constructor keeps it
        // the only instance.
        private val instance = AppletsRepository()

        @JvmStatic
        fun getInstance(): AppletsRepository = instance
    }

    /**
     * Wraps the caller's parameters in the request envelope. eventId and seqId carry the same
     * random UUID, timestamp is epoch milliseconds, and params sit under interface.param. For
     * example, getAppletIconList yields interface {name: "common.applet.getAppletIconList", param:
     * {}}.
     */
    private fun getBody(pathName: String, params: HashMap<String, Any?>): Map<String, Any?> {
        val timestamp = System.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        return hashMapOf(
            "eventId" to uuid,
            "interface" to hashMapOf(
                "name" to pathName,
                "param" to params
            ),
            "version" to "1.0",
            "caller" to "Heracles-Android-SDK",
            "seqId" to uuid,
            "timestamp" to timestamp
        )
    }

    /**
     * Returns an unbuilt builder, so callers can add to it before build(). The manager's app
     * version, openid and host bundle id are read on every call. toRequestBody gets no media type,
     * so the explicit Content-Type header is what marks the body as JSON.
     */
    fun getRequestBuilder(pathName: String, params: HashMap<String, Any?>): Request.Builder {
        return Request.Builder()
            .url(HeraclesHybridManager.getInstance().environment.baseUrl)
            .addHeader("Content-Type", "application/json")
            .addHeader("os", "Android")
            .addHeader("appVersion", HeraclesHybridManager.getInstance().appVersion)
            .addHeader("appId", HeraclesHybridManager.getInstance().openid)
            .addHeader("sdkVersion", "1.1.0")
            .addHeader("bundleId", HeraclesHybridManager.getInstance().hostBundleId())
            .post(JSON.toJSONString(getBody(pathName, params)).toRequestBody())
    }

    /**
     * Generic form of the queries below. The reified Model lets fastjson parse into the caller's
     * type at runtime, and the lambdas are noinline because they are stored in Runnables.
     */
    inline fun <reified Model : PluginBaseModel> httpClientNewCall(
        pathName: String,
        params: HashMap<String, Any?>? = null,
        noinline onResponse: ((Model) -> Unit),
        noinline onFailure: ((HybridCode) -> Unit)? = null
    ) {
        // Copies params into a fresh map, so a null params sends an empty param object.
        val body = hashMapOf<String, Any?>().apply {
            params?.let { putAll(it) }
        }
        val request = getRequestBuilder(pathName, body).build()

        // aysnc
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // OkHttp calls back on its own thread, so every outcome is posted to the main
                // looper before the caller's lambdas run.
                Handler(Looper.getMainLooper()).post(HttpClientNewCallIoFailure(onFailure, e))
            }

            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    Handler(Looper.getMainLooper()).post(HttpClientNewCallResponseFailure(onFailure, response))
                } else {
                    try {
                        // Any exception while reading or parsing the body, or while building the
                        // handler, is caught below and reported through onFailure.
                        val responseData = JSON.parseObject(response.body?.string(), Model::class.java)
                        // The handler takes a lambda over PluginBaseModel. It only ever passes
                        // back the responseData parsed as Model, which is what lets the cast of
                        // onResponse hold.
                        Handler(Looper.getMainLooper()).post(
                            HttpClientNewCallResultHandler(
                                responseModel = responseData,
                                onFailure = onFailure,
                                onResponse = onResponse as (PluginBaseModel) -> Unit
                            )
                        )
                    } catch (e: Exception) {
                        Handler(Looper.getMainLooper()).post(HttpClientNewCallExceptionFailure(onFailure, e))
                    }
                }
            }
        })
    }

    // 通过appletId获取applet信息
    fun getAppletInfo(
        appletId: Int,
        environment: AppletsEnvironment = AppletsEnvironment.PROD,
        onResponse: ((PluginItemModel) -> Unit),
        onFailure: ((HybridCode) -> Unit)? = null
    ) {
        // Sends the Int appletId under "appletId" together with the environment's environment
        // value. onFailure serves both for transport errors and for a code-0 reply that has no
        // data.
        val request = getRequestBuilder(
            "common.applet.getAppletInfo",
            hashMapOf(
                "appletId" to appletId,
                "environment" to environment.environment
            )
        ).build()

        // aysnc
        okHttpClient.newCall(request).enqueue(
            GetAppletInfoCallback(
                onFailure = onFailure,
                onResponse = onResponse,
                onDetailFailure = onFailure
            )
        )
    }

    // 通过packageId获取applet信息
    fun getAppletInfoByAppletId(
        appletId: String,
        environment: AppletsEnvironment = AppletsEnvironment.PROD,
        onResponse: ((PluginItemModel) -> Unit),
        onFailure: ((HybridCode) -> Unit)? = null
    ) {
        // Works like getAppletInfo, but sends the String argument under "packageId" to a different
        // interface name.
        val request = getRequestBuilder(
            "common.applet.getAppletInfoByPackageId",
            hashMapOf(
                "packageId" to appletId,
                "environment" to environment.environment
            )
        ).build()

        // aysnc
        okHttpClient.newCall(request).enqueue(
            GetAppletInfoByAppletIdCallback(
                onFailure = onFailure,
                onResponse = onResponse,
                onDetailFailure = onFailure
            )
        )
    }

    // 查询applet轻应用列表
    fun getPreloadAppletList(
        onResponse: ((List<PluginItemModel>) -> Unit),
        onFailure: ((HybridCode) -> Unit)? = null
    ) {
        // Sends nothing beyond the envelope. An empty list in the reply goes to onFailure, not to
        // onResponse.
        val request = getRequestBuilder(
            "common.applet.getPreloadAppletList",
            hashMapOf()
        ).build()

        // aysnc
        okHttpClient.newCall(request).enqueue(
            GetPreloadAppletListCallback(
                onFailure = onFailure,
                onResponse = onResponse,
                onListFailure = onFailure
            )
        )
    }

    // 批量检查APP安装的轻应用是否有更新
    fun checkInstalledAppletUpdated(
        installs: List<HashMap<String, String>>,
        onResponse: ((List<PluginItemModel>) -> Unit),
        onFailure: ((HybridCode) -> Unit)? = null
    ) {
        // Each map in installs is serialised as one JSON object inside the "applets" array.
        val request = getRequestBuilder(
            "common.applet.checkInstalledAppletUpdated",
            hashMapOf("applets" to installs)
        ).build()

        // aysnc
        okHttpClient.newCall(request).enqueue(
            CheckInstalledAppletUpdatedCallback(
                onFailure = onFailure,
                onResponse = onResponse,
                onListFailure = onFailure
            )
        )
    }

    // 查询APP图标区域轻应用列表
    fun getAppletIconList(
        onResponse: ((List<PluginIconItemModel>) -> Unit),
        onFailure: ((HybridCode) -> Unit)? = null
    ) {
        val request = getRequestBuilder(
            "common.applet.getAppletIconList",
            hashMapOf()
        ).build()

        // aysnc
        okHttpClient.newCall(request).enqueue(
            GetAppletIconListCallback(
                onFailure = onFailure,
                onResponse = onResponse,
                onListFailure = onFailure
            )
        )
    }
}
