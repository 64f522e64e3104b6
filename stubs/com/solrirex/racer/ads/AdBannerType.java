// Stand-in for the maker's ad SDK (not rebuilt): where a banner goes.
package com.solrirex.racer.ads;

public enum AdBannerType {
	CENTER_BOTTOM
}
