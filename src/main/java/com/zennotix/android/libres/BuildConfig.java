package com.zennotix.android.libres;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
