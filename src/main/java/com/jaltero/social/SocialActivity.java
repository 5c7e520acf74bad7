/*
 * Base activity that gives subclasses a ShareManager field. It is never assigned here, so
 * subclasses must set it before use.
 */
package com.jaltero.social;

import android.app.Activity;

/**
 * 分享相关页面的基类，持有分享管理器。
 */
public class SocialActivity extends Activity {
	protected ShareManager shareManager;
}
