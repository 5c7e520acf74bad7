package com.pellavia.util;

/**
 * 页面持有的辅助对象（页面只声明字段，未使用）
 */
public class MFCoreHelper {
}
