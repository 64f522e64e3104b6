// Stand-in for the maker's Play billing helper (not rebuilt): one purchase of a product.
package com.solrirex.util;

public class Purchase {
	private final String sku;
	private final String developerPayload;

	Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku + " (payload: " + developerPayload + ")";
	}
}
