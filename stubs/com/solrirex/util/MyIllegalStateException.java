// Stand-in for the maker's Play billing helper (not rebuilt): what its calls may throw when used out of order.
package com.solrirex.util;

public class MyIllegalStateException extends Exception {
}
