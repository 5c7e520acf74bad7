// Stand-in for the Umeng social SDK's share media base: the SDK only carries it, nothing reads it back.
package com.umeng.socialize.media;

public abstract class UMediaObject {

	public void setTitle(String title) {
	}

	public void setThumb(UMImage thumb) {
	}
}
