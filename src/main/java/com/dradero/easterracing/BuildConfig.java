package com.dradero.easterracing;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradero.easterracing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "armProd";
  public static final int VERSION_CODE = 3002;
  public static final String VERSION_NAME = "";
  // Field from product flavor: arm
  public static final String FLAVOR_abi = "arm";
  // Field from product flavor: prod
  public static final String FLAVOR_ver = "prod";
}
