package com.pellavia.cache;

/**
 * 文件缓存：read/write 即 com.jaltero.common.FileUtils 的同名方法
 */
public class FileUtils extends com.jaltero.common.FileUtils {
}
