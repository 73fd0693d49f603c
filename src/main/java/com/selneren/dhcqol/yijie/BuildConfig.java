package com.selneren.dhcqol.yijie;

/**
 * <p>================================================
 * <p>                  BuildConfig
 * <p>最后生成的自定义类，包含全局的基础属性。
 * <p>================================================
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
