/*
 * Stand-in for the AChartEngine class GraphicalView, which cannot be had: the View a chart is drawn
 * in. The drawing itself is in org.achartengine.f.
 */
package org.achartengine;

import android.content.Context;
import android.view.View;

public abstract class GraphicalView extends View {
	public GraphicalView(Context context) {
		super(context);
	}
}
