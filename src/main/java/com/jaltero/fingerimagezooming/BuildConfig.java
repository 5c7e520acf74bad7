package com.jaltero.fingerimagezooming;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
