/*
 * Builds each environment's gateway URL on every read; with the property unset, TEST yields
 * DEFAULT_HOST followed by /hybrid/test.
 */
package com.dranotec.heracles.hybrid

/**
 * 混合应用网关的环境，baseUrl为该环境的网关地址。
 * 主机取系统属性greatriver.host(如测试时指向本机的替身服务)，未设置时用默认地址。
 */
enum class HybridEnvironment(private val path: String) {
    DEV("dev"),
    TEST("test"),
    PROD("prod");

    val baseUrl: String
        get() = System.getProperty("greatriver.host", DEFAULT_HOST) + "/hybrid/" + path

    private companion object {
        const val DEFAULT_HOST = "http://hybrid.portal.example"
    }
}
