/*
 * Callback for anything whose expanded state can be set from a boolean.
 */
package com.cyvimex.widget;

public interface ExpandListener {
	void setExpanded(boolean expanded);
}
