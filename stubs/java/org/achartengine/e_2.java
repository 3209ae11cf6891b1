/*
 * Stand-in for the AChartEngine class ChartFactory (renamed org.achartengine.e_2), which cannot be
 * had: makes the chart views.
 */
package org.achartengine;

import android.content.Context;

public class e_2 {
	/** getPieChartView */
	public static f a(Context context, org.achartengine.b.a_2 series,
			org.achartengine.c.a_2 renderer) {
		return new f(context, series, renderer);
	}

	/** getBarChartView (only the DEFAULT type, one bar per point) */
	public static f a(Context context, org.achartengine.b.c dataset, org.achartengine.c.d renderer,
			org.achartengine.a.g type) {
		return new f(context, dataset, renderer);
	}
}
