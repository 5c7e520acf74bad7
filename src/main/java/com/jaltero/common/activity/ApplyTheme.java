/*
 * Single-method callback; implementers re-style their own views each time applyTheme() is called.
 */
package com.jaltero.common.activity;

/**
 * 日间/夜间模式切换时由ViewUtil回调
 */
public interface ApplyTheme {
	public void applyTheme();
}
