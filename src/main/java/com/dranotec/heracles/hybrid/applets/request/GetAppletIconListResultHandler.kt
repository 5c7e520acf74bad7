/*
 * Routes a parsed icon-list reply on the main thread. A non-zero code goes to onModelFailure, and
 * code 0 with at least one icon goes to onResponse. For example, code 0 with null data reaches
 * onListFailure carrying bizCode 0 and the reply's message.
 */
package com.dranotec.heracles.hybrid.applets.request

import com.dranotec.heracles.hybrid.applets.request.model.PluginBaseModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginIconItemModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginIconListModel
import com.dranotec.heracles.hybrid.code.ApiErrCode
import com.dranotec.heracles.hybrid.code.HybridCode
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class GetAppletIconListResultHandler(
    private val responseModel: PluginBaseModel,
    private val onModelFailure: ((HybridCode) -> Unit)?,
    private val onResponse: ((List<PluginIconItemModel>) -> Unit),
    private val onListFailure: ((HybridCode) -> Unit)?
) : Runnable {
    override fun run() {
        if (responseModel.code == 0) {
            // Smart-casts the model so data can be read. GetAppletIconListCallback always passes a
            // PluginIconListModel here.
            responseModel as PluginIconListModel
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
