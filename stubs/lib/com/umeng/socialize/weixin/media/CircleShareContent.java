// Stand-in for the Umeng social SDK's WeChat Moments share content.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent(String content) {
		super(content);
	}

	public CircleShareContent(UMediaObject media) {
		super(media);
	}
}
