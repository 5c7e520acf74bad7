/*
 * Holds the QQ and Weixin app ids and keys used for sharing, along with the TYPE key name and the
 * codes 1 to 5 for the kind of content being shared.
 */
package com.jaltero.social;

public class ShareConstants {
	public static final String APPIDQQ = "YOUR_QQ_APP_ID";
	public static final String KEYQQ = "YOUR_QQ_APP_KEY";
	public static final String TYPE = "TYPE" ;
	public static final String APPIDWEIXIN = "YOUR_WEIXIN_APP_ID" ;
	public static final String APPWXKEY = "YOUR_WEIXIN_APP_KEY" ;
	/**分享文本*/
	public static final int TYPE_TEXT = 1 ;
	/**分享图片*/
	public static final int TYPE_PIC = 2 ;
	/**分享图文*/
	public static final int TYPE_PIC_TEXT = 3 ;
	/**分享语音*/
	public static final int TYPE_AUDIO = 4 ;
	/**分享视频*/
	public static final int TYPE_VIDEO = 5 ;
	

}
