/*
 * Lets network handlers pause and resume video playback.
 */
package com.jaltero.netjudge;

/**
 * 视频播放控制接口
 */
public interface VideoInterface {
	public void pause();
	public void start();
}
