package com.cyvimex.widget;

/**
 * Told by ScrollLayout which page is shown after it has snapped to a page.
 */
public interface PageChangeListener {
	void onPageChanged(int page);
}
