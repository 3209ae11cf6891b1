package com.cyvimex.activity.global;

/**
 * Receives the value chosen in one of the pickers of this package, with the text to show for it.
 */
public interface PickCallback {
	void onPicked(Object value, String text);
}
