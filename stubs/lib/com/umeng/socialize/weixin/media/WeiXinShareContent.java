// Stand-in for the Umeng social SDK's WeChat share content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent(String content) {
		super(content);
	}

	public WeiXinShareContent(UMediaObject media) {
		super(media);
	}
}
