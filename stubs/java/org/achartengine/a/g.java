/*
 * Stand-in for the AChartEngine enum BarChart.Type (renamed org.achartengine.a.g), which cannot be
 * had.
 */
package org.achartengine.a;

public enum g {
	DEFAULT
}
