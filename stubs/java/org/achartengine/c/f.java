/*
 * Stand-in for the AChartEngine class SimpleSeriesRenderer (renamed org.achartengine.c.f), which
 * cannot be had: the colour of one series (bar chart) or one slice (pie chart).
 */
package org.achartengine.c;

import android.graphics.Color;

public class f {
	private int color = Color.BLUE;

	public f() {
	}

	/** setColor */
	public void a(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
