/*
 * Routes a parsed package-id lookup reply on the main thread. A non-zero code goes to
 * onModelFailure, and code 0 with non-null data goes to onResponse as one PluginItemModel. Code 0
 * with null data reaches onDetailFailure with bizCode 0 and the reply's message.
 */
package com.dranotec.heracles.hybrid.applets.request

import com.dranotec.heracles.hybrid.applets.request.model.PluginBaseModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginDetailsModel
import com.dranotec.heracles.hybrid.applets.request.model.PluginItemModel
import com.dranotec.heracles.hybrid.code.ApiErrCode
import com.dranotec.heracles.hybrid.code.HybridCode
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class GetAppletInfoByAppletIdResultHandler(
    private val responseModel: PluginBaseModel,
    private val onModelFailure: ((HybridCode) -> Unit)?,
    private val onResponse: ((PluginItemModel) -> Unit),
    private val onDetailFailure: ((HybridCode) -> Unit)?
) : Runnable {
    override fun run() {
        if (responseModel.code == 0) {
            // Smart-casts the model so data can be read. The callback always builds this handler
            // from a PluginDetailsModel.
            responseModel as PluginDetailsModel
            if (responseModel.code == 0 && responseModel.data != null) {
                onResponse(responseModel.data)
                return
            }

            onDetailFailure?.invoke(ApiErrCode().setBizCode(responseModel.code).setBizMessage(responseModel.message))
            return
        }

        onModelFailure?.invoke(ApiErrCode().setBizCode(responseModel.code).setBizMessage(responseModel.message))
    }
}
