package net.solderel.android.seek.dongyou.mm;

public final class R {
}
