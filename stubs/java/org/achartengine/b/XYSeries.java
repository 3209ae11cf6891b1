/*
 * Stand-in for the AChartEngine class XYSeries (its renamed name is not used by the app), which
 * cannot be had: a titled list of (x, y) points.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private final String title;
	private final List<Double> xs = new ArrayList<Double>();
	private final List<Double> ys = new ArrayList<Double>();

	public XYSeries(String title) {
		this.title = title;
	}

	public void add(double x, double y) {
		xs.add(x);
		ys.add(y);
	}

	public int getItemCount() {
		return xs.size();
	}

	public double getX(int index) {
		return xs.get(index);
	}

	public double getY(int index) {
		return ys.get(index);
	}
}
