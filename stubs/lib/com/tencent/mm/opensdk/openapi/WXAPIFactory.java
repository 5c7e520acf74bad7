// Stand-in for the WeChat OpenSDK's factory. No WeChat app runs: handleIntent hands the handler a
// pay answer that says "not paid" (errCode -1) unless a test has called setPaid(true).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static boolean paid;

	/** Only a test sets the payment as done. */
	public static void setPaid(boolean paid) {
		WXAPIFactory.paid = paid;
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return ConstantsAPI.COMMAND_PAY_BY_WX;
					}
				};
				resp.errCode = paid ? 0 : -1;
				resp.errStr = paid ? null : "未支付";
				handler.onResp(resp);
				return true;
			}
		};
	}
}
