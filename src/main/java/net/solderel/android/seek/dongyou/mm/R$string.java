package net.solderel.android.seek.dongyou.mm;

public final class R$string {
    /**
     * Type byte 0x05 marks strings, and app_name is entry 0x0000.
     */
    public static final int app_name=0x7f050000;
}
