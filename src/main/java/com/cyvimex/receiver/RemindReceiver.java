/*
 * Handles a reminder broadcast. It loads the Remind record named by the remindId extra and,
 * depending on its type, either starts SyncService or opens RemindShowActivity, forwarding the
 * tenant, book and reminder ids.
 */
package com.cyvimex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvimex.activity.other.RemindShowActivity;
import com.cyvimex.common.base.BaseDao;
import com.cyvimex.common.net.Logger;
import com.cyvimex.domain.Remind;
import com.cyvimex.service.SyncService;

public class RemindReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent){
		// A missing extra gives 0, which is looked up like any other id; a null lookup result ends
		// the handling.
		int remindId = intent.getIntExtra("remindId",0);
		Logger.debug("robet", "RemindReceiver onReceive remindId=" + remindId);
		BaseDao dao = new BaseDao(context);
		Remind remind = (Remind) dao.findById(remindId, Remind.class);
		if(remind==null){
			Logger.debug("robet", "RemindReceiver onReceive remind==null");
			return;
		}
		
		if(remind.getRemindType().equals("2")){
			Intent i = new Intent(context,SyncService.class);
			i.putExtra("tenant_id", intent.getIntExtra("tenant_id", 0));
			i.putExtra("book_id", intent.getIntExtra("book_id", 0));
			i.putExtra("remindId", remindId);
			context.startService(i);
		}else if(remind.getRemindType().equals("1")){
			Intent i = new Intent(context,RemindShowActivity.class);
			i.putExtra("tenant_id", intent.getIntExtra("tenant_id", 0));
			i.putExtra("book_id", intent.getIntExtra("book_id", 0));
			i.putExtra("remindId", remindId);
			// Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, since
			// there is no calling activity task to join.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}else{
			Logger.debug("robet", "RemindReceiver onReceive receive one error message!!!");
		}
	}
}
