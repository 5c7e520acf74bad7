/*
 * Receives the WeChat SDK's result for a payment request and relays it inside the app. onCreate
 * and onNewIntent hand the incoming intent to the IWXAPI, which calls back onReq or onResp on this
 * activity. onResp turns a pay response into a toast, PayUtils callbacks and an app-scoped
 * broadcast, then closes the activity.
 */
package com.share.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zjonline.utils.LogUtils;
import com.zjonline.utils.ToastUtils;
import com.zjonline.xsb_main.OpenPayEmptyActivity;
import com.zjonline.xsb_main.PayUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent depends on onCreate having run
     * first.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("------------WXPayEntryActivity--------->");
        String wxAppId = OpenPayEmptyActivity.wxAppId;
        // Uses the app id held statically on OpenPayEmptyActivity, falling back to a fixed literal
        // when that is null or empty.
        wxApi = WXAPIFactory.createWXAPI(this, TextUtils.isEmpty(wxAppId) ? "YOUR_WX_APP_ID" : wxAppId, false);
        if (getIntent() != null) {
            wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Replacing the stored intent keeps later getIntent calls in step with the redelivered
            // result.
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        if (req != null)
            LogUtils.log("----------------onReq----->" + req.getType() + "-->" + req.transaction);

    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log("---------------onResp------>" + resp.getType() + "-->" + resp.transaction + "--->" + resp.errCode + "--->" + resp.errStr);
        // Responses of any other type are only logged, and the activity stays open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("errCode", resp.errCode);
            bundle.putString("errStr", resp.errStr);
            bundle.putString("transaction", resp.transaction);
            bundle.putString("openId", resp.openId);
            intent.putExtras(bundle);
            // Limits the broadcast to receivers in this app's own package.
            intent.setPackage(getPackageName());
            // errCode 0 means success; any other value, such as a user cancel, takes the failure
            // action with the same extras.
            if (resp.errCode == 0) {
                ToastUtils.show(this, "付款成功");
                PayUtils.payCallback("onRespWXPayEntryActivity_success", null);
                intent.setAction("afterWXPaySuccess");
                sendBroadcast(intent);
            } else {
                ToastUtils.show(this, "微信支付失败，请重试");
                intent.setAction("afterWXPayFail");
                sendBroadcast(intent);
            }
            // Runs after either outcome, so on success PayUtils.payCallback is called twice with
            // different tags.
            PayUtils.payCallback("onRespWXPayEntryActivity", null);
            finish();
        }
    }
}
