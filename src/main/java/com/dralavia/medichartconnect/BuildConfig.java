package com.dralavia.medichartconnect;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
