/*
 * Stand-in for the AChartEngine class DefaultRenderer (renamed org.achartengine.c.a_2), which cannot
 * be had: the pie chart's settings, and the base of the bar chart's.
 */
package org.achartengine.c;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private final List<f> renderers = new ArrayList<f>();
	private float scale = 1;
	private int labelsColor = Color.LTGRAY;

	public a_2() {
	}

	/** addSeriesRenderer */
	public void a(f renderer) {
		renderers.add(renderer);
	}

	/** setScale: size of the chart, 1 = normal */
	public void a(float scale) {
		this.scale = scale;
	}

	/** setLabelsColor */
	public void b(int color) {
		labelsColor = color;
	}

	/** setShowLegend: this stand-in never draws a legend. */
	public void b(boolean showLegend) {
	}

	/** an interaction setting (zoom/pan); this stand-in's view has no interaction. */
	public void c(boolean enabled) {
	}

	public f getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public float getScale() {
		return scale;
	}

	public int getLabelsColor() {
		return labelsColor;
	}
}
