/*
 * UniappServerConfirm matches these names case-insensitively and sends the environment value to
 * the gateway.
 */
package com.dranotec.heracles.hybrid.applets

/**
 * 小程序包的环境，environment为请求网关时传的值
 */
enum class AppletsEnvironment(val environment: String) {
    DEV("dev"),
    TEST("test"),
    PROD("prod")
}
