package com.dranotec.heracles.hybrid.applets.request.model;

/**
 * 图标区的一个小程序；本应用不读取其字段
 */
public class PluginIconItemModel {
}
