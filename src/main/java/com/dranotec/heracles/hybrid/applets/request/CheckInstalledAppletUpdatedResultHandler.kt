/*
 * Picks which lambda gets a parsed check-updates reply, on the main thread. A non-zero code goes
 * to onModelFailure, and code 0 with a non-empty data list goes to onResponse. For example, {code:
 * 0, data: []} reaches onListFailure with bizCode 0 and the reply's message.
 */
package com.dranotec.heracles.hybrid.applets.request

import com.dranotec.heracles.hybrid.applets.request.model.PluginBaseModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginItemModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginListModel
import com.dranotec.heracles.hybrid.code.ApiErrCode
import com.dranotec.heracles.hybrid.code.HybridCode
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class CheckInstalledAppletUpdatedResultHandler(
    private val responseModel: PluginBaseModel,
    private val onModelFailure: ((HybridCode) -> Unit)?,
    private val onResponse: ((List<PluginItemModel>) -> Unit),
    private val onListFailure: ((HybridCode) -> Unit)?
) : Runnable {
    override fun run() {
        if (responseModel.code == 0) {
            // Smart-casts the model so data can be read. The callback always builds this handler
            // from a PluginListModel.
            responseModel as PluginListModel
            if (responseModel.code == 0 && !responseModel.data.isNullOrEmpty()) {
                onResponse(responseModel.data)
                return
            }

            onListFailure?.invoke(ApiErrCode().setBizCode(responseModel.code).setBizMessage(responseModel.message))
            return
        }

        onModelFailure?.invoke(ApiErrCode().setBizCode(responseModel.code).setBizMessage(responseModel.message))
    }
}
