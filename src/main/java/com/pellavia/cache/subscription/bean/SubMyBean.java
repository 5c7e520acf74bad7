package com.pellavia.cache.subscription.bean;

/**
 * 我的订阅列表(mySubscription)的返回结果，调用方只判断是否有返回
 */
public class SubMyBean {
}
