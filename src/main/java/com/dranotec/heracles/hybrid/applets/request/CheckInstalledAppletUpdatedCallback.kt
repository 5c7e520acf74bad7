/*
 * Turns the OkHttp outcome of the check-installed-updates request into a Runnable posted to the
 * main looper. Transport errors, non-2xx statuses, parse exceptions and parsed PluginListModel
 * replies each get their own class. onFailure is passed to the result handler as well, next to
 * onListFailure for the empty-list case.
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

class CheckInstalledAppletUpdatedCallback(
    private val onFailure: ((HybridCode) -> Unit)?,
    private val onResponse: ((List<PluginItemModel>) -> Unit),
    private val onListFailure: ((HybridCode) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Handler(Looper.getMainLooper()).post(CheckInstalledAppletUpdatedIoFailure(onFailure, e))
    }

    override fun onResponse(call: Call, response: Response) {
        // isSuccessful covers HTTP 200 to 299. Any other status is reported by its reason phrase,
        // and the body is never read.
        if (!response.isSuccessful) {
            Handler(Looper.getMainLooper()).post(CheckInstalledAppletUpdatedResponseFailure(onFailure, response))
        } else {
            try {
                val responseData = JSON.parseObject(response.body?.string(), PluginListModel::class.java)
                Handler(Looper.getMainLooper()).post(
                    CheckInstalledAppletUpdatedResultHandler(responseData, onFailure, onResponse, onListFailure)
                )
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post(CheckInstalledAppletUpdatedExceptionFailure(onFailure, e))
            }
        }
    }
}
