package com.cyvimex.widget.wheel;

/**
 * Told when a cyclic wheel is scrolled round its end: direction 0 when it passes from the last
 * item to the first, 1 when it passes from the first item back to the last.
 */
public interface OnWheelEdgeListener {
	void onScrollEdge(int direction);
}
