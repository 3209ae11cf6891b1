/*
 * Stand-in for the AChartEngine class XYMultipleSeriesDataset (renamed org.achartengine.b.c), which
 * cannot be had.
 */
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class c {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public c() {
	}

	/** addSeries */
	public void a(XYSeries xySeries) {
		series.add(xySeries);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
