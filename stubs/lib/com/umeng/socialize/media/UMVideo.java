// Stand-in for the Umeng social SDK's share video.
package com.umeng.socialize.media;

public class UMVideo extends UMediaObject {

	public UMVideo(String url) {
	}
}
