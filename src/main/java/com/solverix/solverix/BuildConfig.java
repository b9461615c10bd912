package com.solverix.solverix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
