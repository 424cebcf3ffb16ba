package net.solderel.android.seek.dongyou.mm;

/**
 * IDs follow 0xPPTTEEEE: 0x7f is the app package, 0x02 the drawable type, and the entries here run
 * from 0x0000 to 0x000b.
 */
public final class R$drawable {
    public static final int dy_360=0x7f020000;
    public static final int dy_91=0x7f020001;
    public static final int dy_baidu_appsearch=0x7f020002;
    public static final int dy_tencent_downloader=0x7f020003;
    public static final int dy_tencent_mm=0x7f020004;
    public static final int dy_tencent_mtt=0x7f020005;
    public static final int dy_tencent_qq=0x7f020006;
    public static final int dy_tencent_token=0x7f020007;
    public static final int dy_transparency=0x7f020008;
    public static final int dy_wandoujia=0x7f020009;
    public static final int dy_xiaomi_market=0x7f02000a;
    public static final int icon=0x7f02000b;
}
