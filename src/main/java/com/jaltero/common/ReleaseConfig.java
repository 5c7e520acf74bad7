package com.jaltero.common;

import com.jaltero.open.UpdateUtil;

/**
 * 已提示过的最新版本号：getVersion/putVersion 即 UpdateUtil 的同名方法
 */
public class ReleaseConfig extends UpdateUtil {
}
