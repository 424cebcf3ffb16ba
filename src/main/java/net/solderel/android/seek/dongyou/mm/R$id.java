package net.solderel.android.seek.dongyou.mm;

/**
 * Entries are not in name order: list is 0x0000 and dy_push_icon is 0x0001.
 */
public final class R$id {
    public static final int dy_push_icon=0x7f060001;
    public static final int dy_push_text=0x7f060003;
    public static final int dy_push_title=0x7f060002;
    public static final int list=0x7f060000;
    public static final int waiting_info_view=0x7f060004;
}
