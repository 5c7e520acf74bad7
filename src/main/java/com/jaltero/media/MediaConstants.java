/*
 * Constant keys and values for passing media and controller details, such as the video URL, play
 * position, length, media type, favorite state and the controller's content type and VOD details.
 * The integer values equal the private message codes, hide delay and progress scale that
 * MyController declares for itself.
 */
package com.jaltero.media;

public class MediaConstants {

	/**
	 * 视频URL
	 * */
	public static final String VIDEO_URL = "VIDEO_URL";

	/**
	 * 视屏播放的位置
	 * */
	public static final String VIDEO_POSITION = "VIDEO_POSITION";

	/**
	 * 视频的时长
	 * */
	public static final String VIDEO_LEHGTH = "VIDEO_LEHGTH";

	/**
	 * 视频的类型
	 * */
	public static final String TYPE = "TYPE";

	/**
	 * The media type values are strings ("0" and "1"), not numbers, so compare them with equals().
	 */
	public static final String TYPE_VIDEO = "0";
	public static final String TYPE_AUDIO = "1";
	public static final String IS_FAVORITE = "IS_FAVORITE";
	public static final String NOT_FAVORITE = "NOT_FAVORITE";
	/**
	 * These hold the same numbers as MyController's private FADE_OUT and SHOW_PROGRESS message
	 * codes. The controller reads its own copies, so editing these does not change its handler.
	 */
	public static final int FADE_OUT = 1;
	public static final int SHOW_PROGRESS = 2;

	public static final String SEEK_POSITION = "SEEK_POSITION";

	/**
	 * 播放器的控制器显示的内容的类型
	 * */
	public static final String CONTROLLER_CONTENT_TYPE = "CONTROLLER_CONTENT_TYPE";

	/**
	 * Each content-type value is the same text as its constant's name, so a value read back can be
	 * matched with equals() against these constants.
	 */
	public static final String CONTROLLER_CONTENT_TYPE_TVOD = "CONTROLLER_CONTENT_TYPE_TVOD";

	public static final String CONTROLLER_CONTENT_TYPE_VOD_SERIES = "CONTROLLER_CONTENT_TYPE_VOD_SERIES";
	public static final String CONTROLLER_CONTENT_TYPE_VOD = "CONTROLLER_CONTENT_TYPE_VOD";
	public static final String CONTROLLER_CONTENT_TYPE_TV = "CONTROLLER_CONTENT_TYPE_TV";
	public static final String CONTROLLER_DURATION = "CONTROLLER_DURATION";

	/**
	 * VOD 标题
	 * **/
	public static final String CONTROLLER_VOD_TITLE = "CONTROLLER_VOD_TITLE";
	/**
	 * VOD 简介
	 * **/
	public static final String CONTROLLER_VOD_BRIEF = "CONTROLLER_VOD_BRIEF";
	/**
	 * VOD 导演
	 * **/
	public static final String CONTROLLER_VOD_DIRECTORS = "CONTROLLER_VOD_DIRECTORS";
	/**
	 * VOD 演员
	 * **/
	public static final String CONTROLLER_VOD_ACTORS = "CONTROLLER_VOD_ACTORS";
	/**
	 * VOD 类型
	 */
	public static final String CONTROLLER_VOD_TYPE = "CONTROLLER_VOD_TYPE";

	/**
	 * The hide delay and progress scale below equal the 5000 ms timeout and the 0 to 1000 seek-bar
	 * scale hard-coded in MyController.
	 */
	public static final String CONTROLLER_VOD_IS_FAVORITE = "CONTROLLER_VOD_IS_FAVORITE";
	public static final String CONTROLLER_VOD_LOCAL = "CONTROLLER_VOD_LOCAL";

	/**
	 * 默认播放器的控制器未操作的隐藏时延
	 * */
	public static final int CONTROLLER_DEFALUT_TIMEOUT = 5000;


	/**
	 * 默认控制器进度条最大刻度
	 * */
	public static final long CONTROLLER_PROGRESS_MAX_SIZE = 1000;

}
