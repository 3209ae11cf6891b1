/*
 * Opens the detail screen for a tapped news row. The row position indexes the activity's newsItems
 * list directly, so that list must stay in the adapter's order; the chosen item's id is sent as
 * the "news_id" extra.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvimex.domain.News;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsActivity activity;
	
	NewsItemClickListener(NewsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		News news = (News) activity.newsItems.get(position);
		Intent intent = new Intent(activity.context,
				NewsDetailActivity.class);
		intent.putExtra("news_id", news.getNewsId());
		activity.startIntent(intent);
	}
}
