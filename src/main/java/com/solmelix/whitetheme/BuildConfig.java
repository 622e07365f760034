package com.solmelix.whitetheme;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.oriver.walkerfit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "WalkerFit";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
