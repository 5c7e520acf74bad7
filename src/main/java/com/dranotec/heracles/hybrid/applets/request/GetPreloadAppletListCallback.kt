/*
 * Turns the OkHttp outcome of the preload-list request into a Runnable posted to the main looper.
 * Transport errors, non-2xx statuses, parse exceptions and parsed PluginListModel replies each get
 * their own class. onFailure goes to the result handler as well, beside onListFailure for an empty
 * list.
 */
package com.dranotec.heracles.hybrid.applets.request

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.dranotec.heracles.hybrid.applets.request.model.PluginItemModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginListModel
import com.dranotec.heracles.hybrid.code.HybridCode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class GetPreloadAppletListCallback(
    private val onFailure: ((HybridCode) -> Unit)?,
    private val onResponse: ((List<PluginItemModel>) -> Unit),
    private val onListFailure: ((HybridCode) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Handler(Looper.getMainLooper()).post(GetPreloadAppletListIoFailure(onFailure, e))
    }

    override fun onResponse(call: Call, response: Response) {
        // Only statuses 200 to 299 have their body parsed. Any other status is reported by its
        // reason phrase.
        if (!response.isSuccessful) {
            Handler(Looper.getMainLooper()).post(GetPreloadAppletListResponseFailure(onFailure, response))
        } else {
            try {
                val responseData = JSON.parseObject(response.body?.string(), PluginListModel::class.java)
                Handler(Looper.getMainLooper()).post(
                    GetPreloadAppletListResultHandler(responseData, onFailure, onResponse, onListFailure)
                )
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post(GetPreloadAppletListExceptionFailure(onFailure, e))
            }
        }
    }
}
