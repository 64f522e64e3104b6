package com.solrirex.madanimals;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
