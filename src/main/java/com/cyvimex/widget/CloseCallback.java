package com.cyvimex.widget;

/**
 * Called by ScrollLayout when the user pulls past its last page.
 */
public interface CloseCallback {
	void onClose();
}
