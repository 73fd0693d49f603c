package com.selneren.dhcqol.yijie;

/**
 * <p>================================================
 * <p>                   R
 * <p>最后生成的自定义类，包含全局的资源索引。
 * <p>================================================
 */
public final class R {
  public static final class attr {
    private attr() {
    }
  }
  public static final class drawable {
    public static final int icon=0x7f020000;
    public static final int lhh=0x7f020001;
    private drawable() {
    }
  }
  public static final class string {
    public static final int app_name=0x7f030000;
    public static final int app_sku=0x7f030001;
    public static final int img_loading_bg=0x7f030007;
    public static final int img_login_bg=0x7f030006;
    public static final int img_logo=0x7f030008;
    public static final int platform_id=0x7f030004;
    public static final int platform_name=0x7f030002;
    public static final int platform_tag=0x7f030003;
    public static final int userlogin_url=0x7f030005;
    private string() {
    }
  }
}
