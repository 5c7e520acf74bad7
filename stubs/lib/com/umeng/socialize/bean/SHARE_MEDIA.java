// Stand-in for the Umeng social SDK's platform list.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, SINA, WEIXIN_CIRCLE, TENCENT, QZONE, QQ, EMAIL, SMS, DOUBAN, RENREN
}
