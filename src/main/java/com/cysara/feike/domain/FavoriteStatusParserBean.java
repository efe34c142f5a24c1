/*
 * A single parsed flag with no setter, read only through isFavorite.
 */
package com.cysara.feike.domain;

/**
 * Whether a resource is in the user's favourites.
 */
public class FavoriteStatusParserBean extends BaseParserBean {
	private boolean isFavorite;

	public boolean isFavorite() {
		return isFavorite;
	}
}
