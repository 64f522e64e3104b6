package com.solrirex.madanimals;

// The native engine's Java face: bound in libshoot, which GameActivity loads.
public class g_2 {
	public static native void f(int item, int result);
	public static native int i(int code);
	public static native String j(int item);
	public static native void k(int kind, int amount);
	public static native boolean b(int key);
}
