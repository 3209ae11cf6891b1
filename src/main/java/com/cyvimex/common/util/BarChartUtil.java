/*
 * Turns a list of maps into an achartengine bar chart, where each map holds an amount under "金额"
 * and a category under "类别". buildChartView asks buildRenderer for a renderer sized to the
 * amounts, adds one label per entry, and passes it to e_2.a together with the one-series dataset
 * from buildDataset. Every amount must parse as a double, or parsing throws.
 */
package com.cyvimex.common.util;

import android.content.Context;
import android.graphics.Color;

import com.cyvimex.common.net.Logger;

import java.util.List;
import java.util.Map;

import org.achartengine.e_2;

/**
 * 条形图
 */
public class BarChartUtil {
	
	public static org.achartengine.c.d buildRenderer(List<Map<String, String>> reulstList) {
		//获取最大与最小值
		Double maxVal = 0d;
		Double minVal = 0d;
		Double [] moneys = new Double[reulstList.size()];
		for(int i = 0; i < reulstList.size(); i++){
			moneys[i] = Double.parseDouble(reulstList.get(i).get("金额"));
		}
		//求金额最大值
		if(moneys.length > 0){
			// One bubble pass in ascending order moves the largest amount to the last slot. For
			// example, [3,1,2] becomes [1,2,3], so the maximum is 3, and the next loop reuses this
			// reordered array.
			for(int i = 1; i < moneys.length;i++)
			{
				if(moneys[i-1] > moneys[i])
				{
					Double T = moneys[i];
					moneys[i] = moneys[i-1];
					moneys[i-1] = T;
				}
			}
			maxVal = moneys[moneys.length-1];
		}
		Logger.log("最大金额值：", maxVal.toString());
		//求金额最小值
		if(moneys.length > 0){
			// A pass in the opposite direction moves the smallest amount to the last slot: [1,2,3]
			// becomes [2,3,1], giving 1. With an empty list both bounds stay 0.
			for(int i = 1; i < moneys.length;i++)
			{
				if(moneys[i-1] < moneys[i])
				{
					Double T = moneys[i];
					moneys[i] = moneys[i-1];
					moneys[i-1] = T;
				}
			}
			minVal = moneys[moneys.length-1];
		}
		Logger.log("最小金额值：", minVal.toString());
		
		
		//基于上面的最大值与最小值构建渲染器
		org.achartengine.c.d dr = new org.achartengine.c.d();
		//数据颜色渲染
		org.achartengine.c.f render = new org.achartengine.c.f();
		render.a(Color.RED);
		dr.a(render);
		//比例变形
		Double scaleVal = (maxVal - minVal) * 0.15;
		
		// The padding defaults to 15% of the spread, but a positive minimum or an all-negative set
		// uses 15% of one bound's magnitude instead.
		if(maxVal == minVal || minVal > 0){
			scaleVal = maxVal  * 0.15 >= 0 ?  maxVal  * 0.15 : -1*maxVal * 0.15;
		}else
			if(maxVal < 0){//如果最大值小于0，那么，最小值就是负的，那么变形度就是0.15倍的最小值
				scaleVal = minVal  * 0.15 >= 0 ?  minVal * 0.15 : -1*minVal *0.15;
			}
		//基于上面构建好的渲染器实例，配置它的最大值、最小值、下限值、上限值等属性，开始构建图形
		dr.a(0.5);   
		dr.b(reulstList.size()+0.5);
		// The lower bound is 0 unless an amount is negative, and the upper bound is 0 unless one
		// is positive. For example, min -40 and max 60 pad by 15, giving -55 and 75; min 20 and
		// max 100 pad by 15% of 100, giving 0 and 115.
		dr.c(minVal >= 0? 0 : minVal - scaleVal);
		dr.d(maxVal <= 0? 0 : maxVal + scaleVal);
		
		dr.d(true);
		dr.a(true);
		dr.n(0);
		
		dr.e(1.0);
		dr.b(false);
		
		dr.c(true);
		dr.p(0x00FFFFFF);
		dr.b(Color.parseColor("#8B4513"));
		
		return dr;
	}
	
	public static org.achartengine.f buildChartView(Context context, List<Map<String, String>> chartData){
		org.achartengine.c.d dr = buildRenderer(chartData);
		for(int i = 0; i < chartData.size(); i++){
			// Label indexes start at 1, so entry i is paired with i+1.
			dr.a(i+1,chartData.get(i).get("类别"));
		}
		return e_2.a(context, buildDataset(chartData), dr, org.achartengine.a.g.DEFAULT);
	}
	
	public static org.achartengine.b.c buildDataset(List<Map<String, String>> chartData)
	{   
		org.achartengine.b.c dataset = new org.achartengine.b.c();
		//从图标数据列表中去出每一个金额值，并添加到数据集合中
		org.achartengine.b.a_2 series = new org.achartengine.b.a_2("示例账本");
		for(int i = 0; i < chartData.size(); i++){
			series.a(Double.parseDouble(chartData.get(i).get("金额")));
		}
		dataset.a(series.b());    
		
		return dataset;
	} 
}
