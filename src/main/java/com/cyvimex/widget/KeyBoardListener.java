package com.cyvimex.widget;

/**
 * Told by KeyBoardView each time its keypad is shown (true) or hidden (false).
 */
public interface KeyBoardListener {
	void onKeyboardShowable(boolean showable);
}
