/*
 * Stand-in for the AChartEngine class XYMultipleSeriesRenderer (renamed org.achartengine.c.d), which
 * cannot be had: the bar chart's axis ranges, x text labels, bar spacing and colours.
 */
package org.achartengine.c;

import java.util.LinkedHashMap;
import java.util.Map;

public class d extends a_2 {
	private double xMin = 0;
	private double xMax = 0;
	private double yMin = 0;
	private double yMax = 0;
	private double barSpacing = 0;
	private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	private int marginsColor = 0;
	private boolean displayChartValues = false;

	public d() {
	}

	/** setXAxisMin */
	public void a(double min) {
		xMin = min;
	}

	/** setXAxisMax */
	public void b(double max) {
		xMax = max;
	}

	/** setYAxisMin */
	public void c(double min) {
		yMin = min;
	}

	/** setYAxisMax */
	public void d(double max) {
		yMax = max;
	}

	/** setBarSpacing: gap between bars, as a share of a bar's width */
	public void e(double spacing) {
		barSpacing = spacing;
	}

	/** addXTextLabel: text drawn under the axis at x */
	public void a(double x, String text) {
		xTextLabels.put(x, text);
	}

	/** setXLabels: numeric x labels; this stand-in draws only the text labels. */
	public void n(int count) {
	}

	/** setMarginsColor: the colour around the plot area */
	public void p(int color) {
		marginsColor = color;
	}

	/** a display setting (axes/background); this stand-in always draws the axes on a clear ground. */
	public void a(boolean show) {
	}

	/** setDisplayChartValues: draw each bar's value above it */
	public void d(boolean display) {
		displayChartValues = display;
	}

	public double getXAxisMin() {
		return xMin;
	}

	public double getXAxisMax() {
		return xMax;
	}

	public double getYAxisMin() {
		return yMin;
	}

	public double getYAxisMax() {
		return yMax;
	}

	public double getBarSpacing() {
		return barSpacing;
	}

	public Map<Double, String> getXTextLabels() {
		return xTextLabels;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public boolean isDisplayChartValues() {
		return displayChartValues;
	}
}
