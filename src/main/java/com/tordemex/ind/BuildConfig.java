package com.tordemex.ind;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
