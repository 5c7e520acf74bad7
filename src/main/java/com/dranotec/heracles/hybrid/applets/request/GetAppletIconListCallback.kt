/*
 * Turns the OkHttp outcome of the icon-list request into a Runnable posted to the main looper.
 * Transport errors, non-2xx statuses, parse exceptions and parsed PluginIconListModel replies each
 * get their own class. onFailure goes to the result handler too, beside onListFailure for an empty
 * list.
 */
package com.dranotec.heracles.hybrid.applets.request

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.dranotec.heracles.hybrid.applets.request.model.PluginIconItemModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginIconListModel
import com.dranotec.heracles.hybrid.code.HybridCode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class GetAppletIconListCallback(
    private val onFailure: ((HybridCode) -> Unit)?,
    private val onResponse: ((List<PluginIconItemModel>) -> Unit),
    private val onListFailure: ((HybridCode) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Handler(Looper.getMainLooper()).post(GetAppletIconListIoFailure(onFailure, e))
    }

    override fun onResponse(call: Call, response: Response) {
        // Only statuses 200 to 299 have their body parsed. Any other status is reported by its
        // reason phrase.
        if (!response.isSuccessful) {
            Handler(Looper.getMainLooper()).post(GetAppletIconListResponseFailure(onFailure, response))
        } else {
            try {
                val responseData = JSON.parseObject(response.body?.string(), PluginIconListModel::class.java)
                Handler(Looper.getMainLooper()).post(
                    GetAppletIconListResultHandler(responseData, onFailure, onResponse, onListFailure)
                )
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post(GetAppletIconListExceptionFailure(onFailure, e))
            }
        }
    }
}
