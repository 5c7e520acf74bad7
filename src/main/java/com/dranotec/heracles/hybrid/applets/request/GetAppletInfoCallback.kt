/*
 * Turns the OkHttp outcome of the lookup by applet id into a Runnable on the main looper.
 * Transport errors, non-2xx statuses, parse exceptions and parsed PluginDetailsModel replies each
 * get their own class. onFailure goes to the result handler too, beside onDetailFailure for a
 * reply without data.
 */
package com.dranotec.heracles.hybrid.applets.request

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.dranotec.heracles.hybrid.applets.request.model.PluginDetailsModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginItemModel
import com.dranotec.heracles.hybrid.code.HybridCode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class GetAppletInfoCallback(
    private val onFailure: ((HybridCode) -> Unit)?,
    private val onResponse: ((PluginItemModel) -> Unit),
    private val onDetailFailure: ((HybridCode) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Handler(Looper.getMainLooper()).post(GetAppletInfoIoFailure(onFailure, e))
    }

    override fun onResponse(call: Call, response: Response) {
        // Only statuses 200 to 299 have their body parsed. Any other status is reported by its
        // reason phrase.
        if (!response.isSuccessful) {
            Handler(Looper.getMainLooper()).post(GetAppletInfoResponseFailure(onFailure, response))
        } else {
            try {
                val responseData = JSON.parseObject(response.body?.string(), PluginDetailsModel::class.java)
                Handler(Looper.getMainLooper()).post(
                    GetAppletInfoResultHandler(responseData, onFailure, onResponse, onDetailFailure)
                )
            } catch (e: Exception) {
                Handler(Looper.getMainLooper()).post(GetAppletInfoExceptionFailure(onFailure, e))
            }
        }
    }
}
