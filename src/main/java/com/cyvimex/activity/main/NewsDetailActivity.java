/*
 * Shows one news item chosen by the "news_id" extra, with its title, date and content. The first
 * time an unread item is opened, it is marked read and saved, and a "com.cyvimex.news.changed"
 * broadcast is sent; that is the action NewsActivity listens for.
 */
package com.cyvimex.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.common.util.DateUtil;
import com.cyvimex.dao.ReportDao;
import com.cyvimex.domain.News;

public class NewsDetailActivity extends BaseActivity {

	private News news;
	private ReportDao dataHelper;

	private TextView titleText;
	private TextView timeText;
	private TextView contentText;

	private void initSkin() {
		titleText = (TextView) this.findViewById(R.id.news_detail_title);
		timeText = (TextView) this.findViewById(R.id.news_detail_time);
		contentText = (TextView) this.findViewById(R.id.news_detail_text);
	}

	private void clearCache() {
		dataHelper = new ReportDao(context);
		Integer id = (Integer) this.getIntent().getSerializableExtra("news_id");
		// Without the extra, news stays null and the three views keep their layout defaults.
		if (id != null) {
			news = (News) dataHelper.findById(id, News.class);
		}
		if (news != null) {
			titleText.setText(news.getTitle());
			timeText.setText(DateUtil.formatDate(news.getCreateTime(), "yyyy-MM-dd"));
			contentText.setText(news.getContent());
			
			// Only unread items are written and broadcast, so reopening an item causes no further
			// update.
			if(!"1".equals(news.getScanned())){
				news.setScanned("1");
				dataHelper.update2(news);
				dataHelper.closeDb();
				this.sendBroadcast(new Intent("com.cyvimex.news.changed"));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_detail);
		initSkin();
		clearCache();
	}
}
