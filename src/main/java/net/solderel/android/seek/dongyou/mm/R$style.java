package net.solderel.android.seek.dongyou.mm;

/**
 * Type byte 0x04 marks styles, and the two dialog styles differ only in their entry.
 */
public final class R$style {
    public static final int dy_dialog=0x7f040000;
    public static final int dy_waiting_dialog=0x7f040001;
}
