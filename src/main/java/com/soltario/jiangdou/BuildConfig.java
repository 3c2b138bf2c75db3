package com.soltario.jiangdou;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
