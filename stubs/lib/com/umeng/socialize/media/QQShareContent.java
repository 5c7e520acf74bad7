// Stand-in for the Umeng social SDK's QQ share content.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {

	public QQShareContent(String content) {
		super(content);
	}

	public QQShareContent(UMediaObject media) {
		super(media);
	}
}
