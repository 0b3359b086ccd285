package com.talvolor.conquestofthevoid;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
