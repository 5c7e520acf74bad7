package com.pellavia.request.result.json;

/**
 * 发布爆料(postMultiNews)的返回结果
 */
public class PublishResult extends BaseJsonBean {
}
