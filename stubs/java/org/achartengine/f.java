/*
 * Stand-in for the AChartEngine chart view (renamed org.achartengine.f, a GraphicalView), which
 * cannot be had. It keeps the series and renderer it is given and draws them plainly with Canvas:
 * a pie chart (one coloured slice per item, labelled with its category) or a bar chart (one bar per
 * point, x text labels under the axis, optional values above the bars).
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.Map;

public class f extends GraphicalView {
	private org.achartengine.b.a_2 pieSeries = null;
	private org.achartengine.c.a_2 pieRenderer = null;
	private org.achartengine.b.c barDataset = null;
	private org.achartengine.c.d barRenderer = null;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float textSize;

	/** a pie chart */
	public f(Context context, org.achartengine.b.a_2 series, org.achartengine.c.a_2 renderer) {
		super(context);
		this.pieSeries = series;
		this.pieRenderer = renderer;
		this.textSize = 12 * context.getResources().getDisplayMetrics().density;
	}

	/** a bar chart */
	public f(Context context, org.achartengine.b.c dataset, org.achartengine.c.d renderer) {
		super(context);
		this.barDataset = dataset;
		this.barRenderer = renderer;
		this.textSize = 12 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setTextSize(textSize);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		if (pieSeries != null) {
			drawPie(canvas, left, top, right, bottom);
		} else {
			drawBars(canvas, left, top, right, bottom);
		}
	}

	private void drawPie(Canvas canvas, float left, float top, float right, float bottom) {
		double total = 0;
		for (int i = 0; i < pieSeries.getItemCount(); i++) {
			total += pieSeries.getValue(i);
		}
		float cx = (left + right) / 2;
		float cy = (top + bottom) / 2;
		float radius = Math.min(right - left, bottom - top) * 0.35f * pieRenderer.getScale();
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float angle = 0;
		for (int i = 0; i < pieSeries.getItemCount(); i++) {
			float sweep = (float) (pieSeries.getValue(i) / total * 360);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(pieRenderer.getSeriesRendererAt(i).getColor());
			canvas.drawArc(oval, angle, sweep, true, paint);
			// label outside the slice, on the line through its middle
			double middle = Math.toRadians(angle + sweep / 2);
			float ex = cx + (float) Math.cos(middle) * radius;
			float ey = cy + (float) Math.sin(middle) * radius;
			float lx = cx + (float) Math.cos(middle) * radius * 1.15f;
			float ly = cy + (float) Math.sin(middle) * radius * 1.15f;
			paint.setColor(pieRenderer.getLabelsColor());
			canvas.drawLine(ex, ey, lx, ly, paint);
			paint.setTextAlign(lx < cx ? Paint.Align.RIGHT : Paint.Align.LEFT);
			canvas.drawText(pieSeries.getCategory(i), lx, ly + textSize / 3, paint);
			angle += sweep;
		}
	}

	private void drawBars(Canvas canvas, float left, float top, float right, float bottom) {
		// room for the y labels on the left and the x text labels below
		float plotLeft = left + textSize * 4;
		float plotTop = top + textSize;
		float plotRight = right - textSize;
		float plotBottom = bottom - textSize * 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(barRenderer.getMarginsColor());
		canvas.drawRect(left, top, right, plotTop, paint);
		canvas.drawRect(left, plotBottom, right, bottom, paint);
		canvas.drawRect(left, plotTop, plotLeft, plotBottom, paint);
		canvas.drawRect(plotRight, plotTop, right, plotBottom, paint);

		double xMin = barRenderer.getXAxisMin();
		double xMax = barRenderer.getXAxisMax();
		double yMin = barRenderer.getYAxisMin();
		double yMax = barRenderer.getYAxisMax();
		// an empty range gives 0 pixels per unit, as in the library
		double xPerUnit = xMax - xMin != 0 ? (plotRight - plotLeft) / (xMax - xMin) : 0;
		double yPerUnit = yMax - yMin != 0 ? (plotBottom - plotTop) / (yMax - yMin) : 0;
		float zeroY = (float) (plotBottom - (Math.max(yMin, Math.min(0, yMax)) - yMin) * yPerUnit);

		// axes and y labels (five steps)
		paint.setColor(barRenderer.getLabelsColor());
		canvas.drawLine(plotLeft, plotTop, plotLeft, plotBottom, paint);
		canvas.drawLine(plotLeft, zeroY, plotRight, zeroY, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (int i = 0; i <= 5; i++) {
			double value = yMin + (yMax - yMin) * i / 5;
			float y = (float) (plotBottom - (value - yMin) * yPerUnit);
			canvas.drawText(String.format("%.0f", value), plotLeft - textSize / 3, y + textSize / 3,
					paint);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (Map.Entry<Double, String> label : barRenderer.getXTextLabels().entrySet()) {
			float x = (float) (plotLeft + (label.getKey() - xMin) * xPerUnit);
			canvas.drawText(label.getValue(), x, plotBottom + textSize * 1.5f, paint);
		}

		// bars: one per point, centred on its x; the spacing is a share of the bar's width
		float halfWidth = (float) (xPerUnit / (1 + barRenderer.getBarSpacing()) / 2);
		for (int s = 0; s < barDataset.getSeriesCount(); s++) {
			org.achartengine.b.XYSeries series = barDataset.getSeriesAt(s);
			int color = barRenderer.getSeriesRendererAt(s).getColor();
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (plotLeft + (series.getX(i) - xMin) * xPerUnit);
				float y = (float) (plotBottom - (series.getY(i) - yMin) * yPerUnit);
				paint.setColor(color);
				canvas.drawRect(x - halfWidth, Math.min(y, zeroY), x + halfWidth, Math.max(y, zeroY),
						paint);
				if (barRenderer.isDisplayChartValues()) {
					canvas.drawText(String.valueOf(series.getY(i)), x,
							series.getY(i) < 0 ? y + textSize : y - textSize / 3, paint);
				}
			}
		}
	}
}
