/*
 * Stand-in for the AChartEngine class CategorySeries (renamed org.achartengine.b.a_2), which cannot
 * be had: a titled list of (category, value) pairs.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
	private final String title;
	private final List<String> categories = new ArrayList<String>();
	private final List<Double> values = new ArrayList<Double>();

	public a_2(String title) {
		this.title = title;
	}

	/** add(category, value) */
	public void a(String category, double value) {
		categories.add(category);
		values.add(value);
	}

	/** add(value): the category is the item's index */
	public void a(double value) {
		a(String.valueOf(categories.size()), value);
	}

	/** toXYSeries: item i becomes the point (i + 1, value) */
	public XYSeries b() {
		XYSeries series = new XYSeries(title);
		for (int i = 0; i < values.size(); i++) {
			series.add(i + 1, values.get(i));
		}
		return series;
	}

	public int getItemCount() {
		return values.size();
	}

	public String getCategory(int index) {
		return categories.get(index);
	}

	public double getValue(int index) {
		return values.get(index);
	}
}
