package com.letv.epg.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
