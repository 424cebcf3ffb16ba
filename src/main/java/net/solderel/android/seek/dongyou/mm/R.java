package net.solderel.android.seek.dongyou.mm;

public final class R {
    /**
     * No custom attributes are declared, so this class has no fields.
     */
    public static final class attr {
    }

    /**
     * IDs follow 0xPPTTEEEE: 0x7f is the app package, 0x02 the drawable type, and the entries here run
     * from 0x0000 to 0x000b.
     */
    public static final class drawable {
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

    /**
     * Entries are not in name order: list is 0x0000 and dy_push_icon is 0x0001.
     */
    public static final class id {
        public static final int dy_push_icon=0x7f060001;
        public static final int dy_push_text=0x7f060003;
        public static final int dy_push_title=0x7f060002;
        public static final int list=0x7f060000;
        public static final int waiting_info_view=0x7f060004;
    }

    /**
     * Type byte 0x03 marks layouts, and these constants are inlined into every class that reads them.
     */
    public static final class layout {
        public static final int dy_purchasechannel_dialog=0x7f030000;
        public static final int dy_push_layout=0x7f030001;
        public static final int dy_push_none_image_layout=0x7f030002;
        public static final int dy_waiting_dialog=0x7f030003;
    }

    public static final class string {
        /**
         * Type byte 0x05 marks strings, and app_name is entry 0x0000.
         */
        public static final int app_name=0x7f050000;
    }

    /**
     * Type byte 0x04 marks styles, and the two dialog styles differ only in their entry.
     */
    public static final class style {
        public static final int dy_dialog=0x7f040000;
        public static final int dy_waiting_dialog=0x7f040001;
    }
}
