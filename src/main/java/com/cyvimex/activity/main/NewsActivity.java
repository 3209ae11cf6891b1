/*
 * Lists stored news items and shows a read-all button, enabled only while unread items exist. A
 * long press offers a menu to mark one item read or delete it, and any change re-queries the list.
 * A receiver registered for "com.cyvimex.news.changed" keeps the list current. initSkin must run
 * before clearCache, which uses readAllImage and newsList.
 */
package com.cyvimex.activity.main;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvimex.R;
import com.cyvimex.common.base.BaseActivity;
import com.cyvimex.dao.SettingDao;
import com.cyvimex.domain.News;

import java.util.List;

public class NewsActivity extends BaseActivity {

	List newsItems;
	private ListView newsList;
	private ImageView readAllImage;

	private NewsListAdapter newsAdapter;

	SettingDao newsDao;

	private BroadcastReceiver changeReceiver = new NewsReceiver(this);

	private View.OnClickListener readClickListener = new NewsClickListener(this);

	private void initSkin() {
		readAllImage = (ImageView) this.findViewById(R.id.news_titlebar_read);
		readAllImage.setOnClickListener(readClickListener);

		newsList = (ListView) this.findViewById(android.R.id.list);
		newsList.setOnCreateContextMenuListener(this);
		newsList.setOnItemClickListener(new NewsItemClickListener(this));

	}

	/**
	 * Creates the DAO, sets the read-all button's state from the unread count, fills the adapter
	 * and registers the receiver that onDestroy unregisters. A null or zero unread count disables
	 * the button.
	 */
	private void clearCache() {
		newsDao = new SettingDao(context);

		Integer countUnscanned = newsDao.countUnscannedNews();
		if (countUnscanned != null && countUnscanned > 0) {
			readAllImage.setImageResource(R.drawable.news_read_image);
			readAllImage.setEnabled(true);
		} else {
			readAllImage.setImageResource(R.drawable.news_readed_image);
			readAllImage.setEnabled(false);
		}

		newsItems = newsDao.listNews();
		newsList.setEmptyView(this.findViewById(R.id.news_empty));
		newsAdapter = new NewsListAdapter(this, this, newsItems);
		newsList.setAdapter(newsAdapter);

		// 注册消息广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyvimex.news.changed");
		registerReceiver(changeReceiver, filter);
	}

	/**
	 * Replaces newsItems as well as the adapter's list, so context-menu positions keep indexing
	 * the same data the list shows.
	 */
	final void refreshNews() {
		newsItems = newsDao.listNews();
		newsAdapter.setNewsList(newsItems);
		newsAdapter.notifyDataSetChanged();

		Integer countUnscanned = newsDao.countUnscannedNews();
		if (countUnscanned != null && countUnscanned > 0) {
			readAllImage.setImageResource(R.drawable.news_read_image);
			readAllImage.setEnabled(true);
		} else {
			readAllImage.setImageResource(R.drawable.news_readed_image);
			readAllImage.setEnabled(false);
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		News news = (News) newsItems.get(info.position);
		int itemId = item.getItemId();
		// Item ids 0 and 1 match the order of the menu entries added in onCreateContextMenu.
		if (itemId == 0) {
			news.setScanned("1");
			newsDao.update2(news);
		} else if (itemId == 1) {
			newsDao.delete2(news);
		}
		refreshNews();
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news);

		initSkin();
		clearCache();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, "设置为已读");
		menu.add(0, 1, 1, "删除");
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
	protected void onDestroy() {
		// 取消消息广播
		unregisterReceiver(changeReceiver);
		super.onDestroy();
	}
}
