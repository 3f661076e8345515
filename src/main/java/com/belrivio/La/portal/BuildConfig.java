package com.belrivio.La.portal;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
