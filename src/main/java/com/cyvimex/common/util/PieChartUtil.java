/*
 * Builds an achartengine pie chart from maps that hold "类别" and "金额". toCategorySeries makes one
 * entry per map, labelled "category: amount" with the parsed amount as its value, and
 * buildRenderer makes one styled entry per item from a color palette. buildChartView joins the two
 * through e_2.a, and an amount that doesn't parse throws.
 */
package com.cyvimex.common.util;

import android.content.Context;
import android.graphics.Color;

import java.util.List;
import java.util.Map;

import org.achartengine.e_2;

/**
 * 构建饼图
 */
public class PieChartUtil {
	
	public static org.achartengine.b.a_2 toCategorySeries(List<Map<String, String>> reulstList) {
		org.achartengine.b.a_2 series = new org.achartengine.b.a_2("Vehicles Chart");

		for(Map<String, String> data : reulstList) {
			 series.a(data.get("类别")+": "+data.get("金额"), Double.parseDouble(data.get("金额")));
		}
		return series;
	}
	
	public static org.achartengine.c.a_2 buildRenderer(int []colors, int size) {
		org.achartengine.c.a_2 renderer = new org.achartengine.c.a_2();
		
		 for (int i = 0; i < size; i++) {
			 org.achartengine.c.f r = new org.achartengine.c.f();
			 // 颜色不够时随机取前10种之一
			 if(i > colors.length -1){
				 // Math.random()*10 truncates to 0..9, so entries past the palette reuse one of
				 // its first ten colors at random, which means the array needs at least ten colors
				 // whenever size can exceed its length. With the 27 colors of buildChartView, the
				 // 28th entry and every later one get a random pick.
				 int t = (int)(Math.random()*10);
				 r.a(colors[t]);
			 }else
				 r.a(colors[i]);
			 renderer.a(r);
		 }
		 renderer.b(false);
		 renderer.c(true);
		 renderer.b(Color.parseColor("#8B4513"));
		 
		 return renderer;
	}
	
	public static org.achartengine.f buildChartView(Context context, List<Map<String, String>> chartData){
		int [] colors = new int[]{
				 Color.parseColor("#F05E27"),
				 Color.parseColor("#6693B0"),
				 Color.parseColor("#B0DE09"),
				 Color.parseColor("#E48701"),
				 Color.parseColor("#FFD512"),
				 Color.parseColor("#75B000"),
				 Color.parseColor("#E4F9A0"),
				 Color.parseColor("#86D1E4"),
				 Color.parseColor("#00CCFF"),
				 
				 Color.parseColor("#ffc0cb"),//粉红
				 Color.parseColor("#333333"),//黑
				 
				 Color.parseColor("#990000"),
				 Color.parseColor("#FF0F00"),
				 Color.parseColor("#FF6600"),
				 Color.parseColor("#FF9E01"),
				 Color.parseColor("#FCD202"),
				 Color.parseColor("#F8FF01"),
				 Color.parseColor("#B0DE09"),
				 Color.parseColor("#04D215"),
				 Color.parseColor("#0D8ECF"),
				 Color.parseColor("#0D52D1"),
				 Color.parseColor("#2A0CD0"),
				 Color.parseColor("#8A0CCF"),
				 Color.parseColor("#CD0D74"),
				 Color.parseColor("#754DEB"),
				 
				 Color.parseColor("#DDDDDD"),
				 Color.parseColor("#999999")
				 };
		
		// There is one renderer entry per data row, so size matches the series length.
		org.achartengine.c.a_2 renderer_C = buildRenderer(colors,chartData.size());
		renderer_C.a((float)0.85);
		return e_2.a(context, toCategorySeries(chartData), renderer_C);
	}
}
