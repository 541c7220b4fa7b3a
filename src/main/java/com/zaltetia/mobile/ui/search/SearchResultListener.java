package com.zaltetia.mobile.ui.search;

/**
 * A search page that shows results for the text typed in the search bar.
 */
public interface SearchResultListener {

	void updateResult(String text);
}
