package net.solderel.android.seek.dongyou.mm;

/**
 * Type byte 0x03 marks layouts, and these constants are inlined into every class that reads them.
 */
public final class R$layout {
    public static final int dy_purchasechannel_dialog=0x7f030000;
    public static final int dy_push_layout=0x7f030001;
    public static final int dy_push_none_image_layout=0x7f030002;
    public static final int dy_waiting_dialog=0x7f030003;
}
