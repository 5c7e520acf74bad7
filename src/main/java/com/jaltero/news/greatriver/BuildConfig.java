package com.jaltero.news.greatriver;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
