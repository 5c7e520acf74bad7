// Stand-in for the Umeng social SDK's per-platform share content (text or media, target url, text).
package com.umeng.socialize.media;

public abstract class BaseShareContent extends UMediaObject {

	public BaseShareContent(String content) {
	}

	public BaseShareContent(UMediaObject media) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareContent(String content) {
	}
}
