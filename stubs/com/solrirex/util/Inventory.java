// Stand-in for the maker's Play billing helper (not rebuilt): what the player owns; the stand-in sells nothing, so nothing.
package com.solrirex.util;

public class Inventory {
}
