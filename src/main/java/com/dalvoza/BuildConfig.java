package com.dalvoza;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
