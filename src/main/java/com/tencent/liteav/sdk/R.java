package com.tencent.liteav.sdk;

/**
 * Wrapper class for the resources of the SDK
 */
public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131952233;

        private string() {
        }
    }
}
