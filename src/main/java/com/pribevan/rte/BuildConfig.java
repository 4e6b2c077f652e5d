package com.pribevan.rte;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
