// Stand-in for the Umeng social SDK's share music.
package com.umeng.socialize.media;

public class UMusic extends UMediaObject {

	public UMusic(String url) {
	}
}
