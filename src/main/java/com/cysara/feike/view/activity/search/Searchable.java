/*
 * Lets SearchActivity pass keywords to a result tab without knowing its type.
 */
package com.cysara.feike.view.activity.search;

/**
 * A result tab of SearchActivity: searches the keywords it is handed.
 */
public interface Searchable {

	void search(String keywords);
}
