package com.cyvimex.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyvimex.common.net.Logger;
import com.cyvimex.common.util.PreferenceStore;
import com.cyvimex.common.util.UiUtil;
import com.cyvimex.domain.Book;

class BooksHandler extends  Handler {
	
	final BooksActivity activity;
	
	BooksHandler(BooksActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Logger.d("devlog", "LoginActivity handleMessage msg.what=" + msg.what);
		switch (msg.what) {
		
		// obj carries the Book. It is marked default, saved, stored in config and kept as the
		// preferred book before the list refresh and the settings-changed broadcast.
		case 0: 
			//当更改账本成功，则把该账本置为默认账本
			Book book = (Book) msg.obj;
			book.setIsDefault("1");
			activity.voucherDao.setDefaultBook(book);
			activity.getConfig().setBook(book);
			PreferenceStore.getInstance(activity.context).setBookId(book.getBookId());
			
			activity.refreshBooks();
			Intent intent = new Intent("com.cyvimex.setting.changed");
			activity.sendBroadcast(intent);
			UiUtil.dismissProgress(); 
			
			break;
		case 9: 
			UiUtil.dismissProgress(); 
			Bundle data = msg.getData();
			if (data.getString("text") != null) {
				UiUtil.showOkDialog(activity.context, data.getString("text"));
			}
			break;
		}
	}
}
