/*
 * Single callback; the implementing Activity interprets the int passed to onchage.
 */
package com.jaltero.user;

/**
 * 注册、找回密码页面里的各个 Fragment 通过它让所在的 Activity 切换到下一步。
 */
public interface ChangeFragmentListenner
{
	public void onchage(int type);
}
